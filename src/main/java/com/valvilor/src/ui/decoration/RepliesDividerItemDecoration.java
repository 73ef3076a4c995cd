package com.valvilor.src.ui.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Dividers between replies only: none after the root comment at the top (row 0) and none before
 * the closing bottom-line row that RepliesAdapter adds last.
 */
public class RepliesDividerItemDecoration extends DividerItemDecoration {

    public RepliesDividerItemDecoration(Context context, int dividerDrawableRes) {
        super(context, dividerDrawableRes);
    }

    @Override
    protected boolean hasDividerAfter(RecyclerView parent, int position) {
        return position > 0 && position < parent.getAdapter().getItemCount() - 2;
    }
}
