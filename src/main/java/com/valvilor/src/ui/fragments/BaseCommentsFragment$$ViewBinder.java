/*
 * Binds the comments screen's list, refresh layout, bottom input panel, optional time panel and
 * progress overlay into a BaseCommentsFragment, and clears them all on unbind.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class BaseCommentsFragment$$ViewBinder<T extends BaseCommentsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // The bottom_panel id is what fills commentsDiscussionEditText, so castView requires the
        // widget at that id to match this field's type.
        view = finder.findRequiredView(source, R.id.bottom_panel, "field 'commentsDiscussionEditText'");
        target.commentsDiscussionEditText = finder.castView(view, R.id.bottom_panel, "field 'commentsDiscussionEditText'");
        // This is the only lookup allowed to fail. findOptionalView yields null when the layout
        // has no event_time_info_panel, and casting null leaves the field null, so code using
        // eventTimeInfoPanel must check for null.
        view = finder.findOptionalView(source, R.id.event_time_info_panel, null);
        target.eventTimeInfoPanel = finder.castView(view, R.id.event_time_info_panel, "field 'eventTimeInfoPanel'");
        view = finder.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBarLayout'");
        target.progressBarLayout = view;
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.commentsDiscussionEditText = null;
        target.eventTimeInfoPanel = null;
        target.progressBarLayout = null;
    }
}
