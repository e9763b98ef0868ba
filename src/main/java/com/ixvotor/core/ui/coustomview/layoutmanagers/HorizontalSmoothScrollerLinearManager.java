/*
 * Lays out a list horizontally by default and overrides smoothScrollToPosition to run its own
 * LinearSmoothScroller. The inner scroller takes its direction from the outer manager's
 * computeScrollVectorForPosition, spends 100/densityDpi milliseconds per pixel, and stops with the
 * target item's left edge at the list's start.
 */
package com.ixvotor.core.ui.coustomview.layoutmanagers;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSmoothScrollerLinearManager extends LinearLayoutManager {
    public HorizontalSmoothScrollerLinearManager(Context context) {
        super(context,LinearLayoutManager.HORIZONTAL,false);
    }

    public HorizontalSmoothScrollerLinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call, because a SmoothScroller is meant to run only
        // once; the state argument is not read.
        RecyclerView.SmoothScroller smoothScroller = new HorizontalSnapScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // Actual scroller class
    private class HorizontalSnapScroller extends LinearSmoothScroller {
        public HorizontalSnapScroller(Context context) {
            super(context);
        }
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // This gives direction only: the outer manager returns (-1, 0) or (+1, 0) toward the
            // target, or null when it has no children.
            return HorizontalSmoothScrollerLinearManager.this.computeScrollVectorForPosition(targetPosition);
        }
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At densityDpi 400 this is 0.25 ms per pixel, so a 1000 px travel takes about 250 ms.
            return 100f/displayMetrics.densityDpi;
        }
        // Snap preference: always -1 (snap to start)
        @Override
        protected int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
