/*
 * Binds the check-ins list screen into a CheckInsFragment. The swipe refresh layout and recycler
 * view are cast to their field types, while the empty-state layout and progress overlay are stored
 * as plain Views. All four ids are required, and unbind nulls the same four fields.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CheckInsFragment$$ViewBinder<T extends CheckInsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // emptyLayout and progressBarLayout take whatever View sits at their ids, since no cast is
        // applied.
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = view;
        view = finder.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBarLayout'");
        target.progressBarLayout = view;
    }

    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.progressBarLayout = null;
    }
}
