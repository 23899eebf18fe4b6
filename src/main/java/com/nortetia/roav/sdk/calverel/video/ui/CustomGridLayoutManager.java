/*
 * Grid layout manager that logs and swallows IndexOutOfBoundsException during child layout and
 * lets vertical scrolling depend on a flag.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling unable RecylerView
 *
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException here is printed instead of crashing the app, and that
            // layout pass is not completed.
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    // scrolling is allowed only while enabled
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
