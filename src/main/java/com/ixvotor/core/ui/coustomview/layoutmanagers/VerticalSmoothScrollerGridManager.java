/*
 * Lays out a grid vertically by default and overrides smoothScrollToPosition to run its own
 * LinearSmoothScroller. The inner scroller takes its direction from the outer manager's
 * computeScrollVectorForPosition, spends 10/densityDpi milliseconds per pixel, and stops with the
 * target item's top edge at the list's top. Anything thrown while starting that scroll is logged
 * and not passed to the caller.
 */
package com.ixvotor.core.ui.coustomview.layoutmanagers;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.util.Logger;

public final class VerticalSmoothScrollerGridManager extends GridLayoutManager {
    private Context context;

    public VerticalSmoothScrollerGridManager(Context context, int grid) {
        // grid is the span count, which is the number of columns in this vertical layout.
        super(context , grid, VERTICAL , false);
        this.context = context;
    }

    public VerticalSmoothScrollerGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public boolean canScrollVertically() {
        return super.canScrollVertically();
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        try {
            // A new scroller is built on each call, since a SmoothScroller runs only once; the
            // state argument goes unused.
            RecyclerView.SmoothScroller smoothScroller = new VerticalSnapScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);

        } catch (Exception e) {
            Logger.e("VerticalSmoothScrollerGridManager", "smoothScrollToPosition() Occurred Exception!", e);
        }
    }

    // Actual scroller class
    private class VerticalSnapScroller extends LinearSmoothScroller {
        public VerticalSnapScroller(Context context) {
            super(context);
        }
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The outer manager gives (0, -1) or (0, +1) toward the target, which lets the
            // scroller keep moving until that item is laid out.
            return VerticalSmoothScrollerGridManager.this.computeScrollVectorForPosition(targetPosition);
        }
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // At densityDpi 400 this is 0.025 ms per pixel, so a 1000 px travel takes about 25 ms.
            return 10f / displayMetrics.densityDpi;
        }
        // Snap preference: always -1 (snap to start)
        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
