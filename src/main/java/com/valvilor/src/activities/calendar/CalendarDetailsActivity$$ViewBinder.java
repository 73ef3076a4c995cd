/*
 * Looks up the title text, subscribe button and progress bar by resource id in the given source
 * and casts each into the matching field of the target activity. Subscribe-button clicks reach the
 * target's onClick through a debouncing listener. unbind clears the same three fields, so the
 * activity no longer holds those views.
 */
package com.valvilor.src.activities.calendar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CalendarDetailsActivity$$ViewBinder<T extends com.valvilor.src.activities.calendar.CalendarDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.subscribe_btn, "field 'subscribeBtn' and method 'onClick'");
    target.subscribeBtn = finder.castView(view, R.id.subscribe_btn, "field 'subscribeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.subscribeBtn = null;
    target.progressBar = null;
  }
}
