/*
 * Binds the two text views of a day row holder: bind looks up the day-of-week and day-of-month
 * views by id in the source and assigns them, failing if either is absent, and unbind sets both
 * fields back to null.
 */
package com.valvilor.src.ui.adapters.date;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class DayWheelAdapter$ViewHolder$$ViewBinder<T extends DayWheelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_of_week, "field 'dayOfWeek'");
    target.dayOfWeek = finder.castView(view, R.id.day_of_week, "field 'dayOfWeek'");
    view = finder.findRequiredView(source, R.id.day_of_month, "field 'dayOfMonth'");
    target.dayOfMonth = finder.castView(view, R.id.day_of_month, "field 'dayOfMonth'");
  }

  @Override public void unbind(T target) {
    target.dayOfWeek = null;
    target.dayOfMonth = null;
  }
}
