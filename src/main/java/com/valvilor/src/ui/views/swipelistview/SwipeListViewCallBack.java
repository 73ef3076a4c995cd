package com.valvilor.src.ui.views.swipelistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * What a list with swipeable rows hears from SwipeListViewTouchListener: rows opened and closed
 * by a swipe, a row dismissed by performDeleteAnimation, and the list's scroll events (the
 * listener takes the list's scroll listener slot).
 */
public interface SwipeListViewCallBack {

    void onOpened(View view, int position);

    void onClosed(View view, int position);

    /**
     * The row at this list position has collapsed; remove its item from the adapter now.
     */
    void onDismiss(ListView listView, int position);

    void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView absListView, int scrollState);
}
