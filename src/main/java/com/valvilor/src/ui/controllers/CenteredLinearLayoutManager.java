/*
 * Centres a linear list in the RecyclerView when every item is laid out and their span fits inside
 * the padding, and then stops the list from scrolling. onLayoutChildren runs the normal layout,
 * measures the children and shifts them all by one offset. It also sets fits, which both canScroll
 * methods read.
 */
package com.valvilor.src.ui.controllers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that centres its items when they all fit (e.g. the few values of a min-max
 * question); a list that does not fit lays out and scrolls as usual.
 */
public class CenteredLinearLayoutManager extends LinearLayoutManager {

    /**
     * Set again on every layout pass, and true only while the centred case holds, so a list that
     * grows past the space scrolls again.
     */
    private boolean fits;

    public CenteredLinearLayoutManager(Context context) {
        super(context);
    }

    public CenteredLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        fits = false;
        int count = getChildCount();
        // Fewer children than items means some items were not laid out, so the list cannot fit. An
        // empty list has nothing to centre.
        if (count == 0 || count != state.getItemCount()) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            start = Math.min(start, horizontal ? getDecoratedLeft(child) : getDecoratedTop(child));
            end = Math.max(end, horizontal ? getDecoratedRight(child) : getDecoratedBottom(child));
        }
        int spaceStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int space = (horizontal ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom()) - spaceStart;
        if (end - start > space) {
            return;
        }
        fits = true;
        // Moves the span's start so the leftover space is split evenly. With no padding, width
        // 1000 and children from 0 to 600, offset = (1000 - 600) / 2 - 0 = 200, so the children
        // end up from 200 to 800.
        int offset = spaceStart + (space - (end - start)) / 2 - start;
        if (horizontal) {
            offsetChildrenHorizontal(offset);
        } else {
            offsetChildrenVertical(offset);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return !fits && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return !fits && super.canScrollVertically();
    }
}
