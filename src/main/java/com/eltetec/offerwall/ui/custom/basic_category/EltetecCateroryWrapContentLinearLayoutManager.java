package com.eltetec.offerwall.ui.custom.basic_category;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The offer list's layout manager. Rows are removed from the list while it may be laying out;
 * a layout pass that then finds the adapter shorter than its state is skipped, not fatal.
 */
public class EltetecCateroryWrapContentLinearLayoutManager extends LinearLayoutManager {
    public EltetecCateroryWrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
