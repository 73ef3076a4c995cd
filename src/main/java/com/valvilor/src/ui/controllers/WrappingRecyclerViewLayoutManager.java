package com.valvilor.src.ui.controllers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a list nested in a scrolling screen: the RecyclerView measures
 * to the height of all its rows (wrap_content) and leaves scrolling to the parent.
 */
public class WrappingRecyclerViewLayoutManager extends LinearLayoutManager {

    public WrappingRecyclerViewLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
