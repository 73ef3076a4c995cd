/*
 * Reserves space under rows and draws a drawable into that space as a divider. getItemOffsets and
 * onDraw both ask hasDividerAfter, so the gap and the line always go to the same rows; subclasses
 * change only that rule.
 */
package com.valvilor.src.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable (e.g. a shape line with its own insets) between the rows of a vertical list,
 * leaving the drawable's height as space below each row that gets one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context, int dividerDrawableRes) {
        divider = ContextCompat.getDrawable(context, dividerDrawableRes);
    }

    /**
     * By default every row but the last one.
     */
    protected boolean hasDividerAfter(RecyclerView parent, int position) {
        // With 5 items, positions 0 to 3 get a divider and position 4 does not. A view with
        // NO_POSITION, one not bound to a current item, gets none.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable or an adapter, no row gets space, which matches onDraw: it draws
        // nothing then.
        if (divider != null && parent.getAdapter() != null
                && hasDividerAfter(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || parent.getAdapter() == null) {
            return;
        }
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the row's bottom margin and follows translationY, so the divider moves
            // with a row that is being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
