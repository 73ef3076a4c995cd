/*
 * Connects ExplainerActivity's views: it finds the pager, page indicator and progress bar by id,
 * casts them and stores them in the activity's package-visible fields, then attaches a click
 * listener to the explainer button that calls onGetStartedClick. The description strings name the
 * field or method, for use in the error raised when a required view is missing.
 */
package com.valvilor.src.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ExplainerActivity$$ViewBinder<T extends ExplainerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.explainer_pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.explainer_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.explainer_indicator, "field 'mIndicator'");
    target.mIndicator = finder.<CirclePageIndicator>castView(view, R.id.explainer_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.<ProgressBar>castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.explainer_button, "method 'onGetStartedClick'");
    // A debouncing listener drops clicks that follow too closely on a previous one, so a quick
    // double tap calls onGetStartedClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onGetStartedClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.mProgressBar = null;
  }
}
