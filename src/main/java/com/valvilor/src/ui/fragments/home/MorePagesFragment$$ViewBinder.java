/*
 * Binds MorePagesFragment to its layout. It finds the pager, its indicator and the progress
 * layout, each required by id, and stores them in the fragment; no click handlers are attached.
 * unbind nulls the three fields so the fragment holds no views after its layout is released.
 */
package com.valvilor.src.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class MorePagesFragment$$ViewBinder<T extends MorePagesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.pager_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBarLayout'");
    // The progress layout stays a plain View, so no cast is applied.
    target.progressBarLayout = view;
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
    target.progressBarLayout = null;
  }
}
