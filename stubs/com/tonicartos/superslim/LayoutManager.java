// Stand-in for SuperSLiM (com.tonicartos.superslim.LayoutManager): a RecyclerView layout of
// sections, each a header followed by its rows.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the rows out top to bottom in one column, headers in line with their rows (they do not
 * stick), and scrolls vertically. Only the rows in view are attached; the first one in view and
 * its offset are kept so a new layout pass starts from the same place.
 */
public class LayoutManager extends RecyclerView.LayoutManager {

    private int anchorPosition;
    private int anchorOffset;

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        anchorPosition = Math.max(0, position);
        anchorOffset = 0;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (anchorPosition >= count) {
            anchorPosition = Math.max(0, count - 1);
            anchorOffset = 0;
        }
        int top = getPaddingTop() + anchorOffset;
        for (int position = anchorPosition; position < count && top < getHeight() - getPaddingBottom(); position++) {
            top += addRow(recycler, position, top, true);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int topEdge = getPaddingTop();
        int bottomEdge = getHeight() - getPaddingBottom();
        if (dy > 0) {
            View last = getChildAt(getChildCount() - 1);
            int position = getPosition(last) + 1;
            int bottom = bottomOf(last);
            while (bottom - dy < bottomEdge && position < state.getItemCount()) {
                bottom += addRow(recycler, position++, bottom, true);
            }
            dy = Math.min(dy, Math.max(0, bottom - bottomEdge));
        } else {
            View first = getChildAt(0);
            int position = getPosition(first) - 1;
            int top = topOf(first);
            while (top - dy > topEdge && position >= 0) {
                top -= addRow(recycler, position--, top, false);
            }
            dy = Math.max(dy, Math.min(0, top - topEdge));
        }
        offsetChildrenVertical(-dy);

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (bottomOf(child) <= topEdge || topOf(child) >= bottomEdge) {
                removeAndRecycleView(child, recycler);
            }
        }
        if (getChildCount() > 0) {
            anchorPosition = getPosition(getChildAt(0));
            anchorOffset = topOf(getChildAt(0)) - topEdge;
        }
        return dy;
    }

    /**
     * Adds the row below {@code edge} (or above it) at full width, and returns its height.
     */
    private int addRow(RecyclerView.Recycler recycler, int position, int edge, boolean below) {
        View view = recycler.getViewForPosition(position);
        if (below) {
            addView(view);
        } else {
            addView(view, 0);
        }
        measureChildWithMargins(view, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
        int top = below ? edge : edge - height;
        layoutDecoratedWithMargins(view, getPaddingLeft(), top, getWidth() - getPaddingRight(), top + height);
        return height;
    }

    private int topOf(View view) {
        return getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    private int bottomOf(View view) {
        return getDecoratedBottom(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    /**
     * Row parameters, which in the library name the row's section: its layout and the position of
     * its header.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * Returns the parameters as they are if they already are section parameters, else a
         * copy of them that is.
         */
        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }

        /**
         * Every section is laid out as a plain list here, so the section manager and the
         * section's first position are not kept.
         */
        public void setSlm(int id) {
        }

        public void setFirstPosition(int firstPosition) {
        }
    }
}
