/*
 * Binds the month text view of a month row holder by id, failing if the view is absent, and clears
 * that field again on unbind.
 */
package com.valvilor.src.ui.adapters.date;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class MonthWheelAdapter$ViewHolder$$ViewBinder<T extends MonthWheelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.month, "field 'month'");
    target.month = finder.castView(view, R.id.month, "field 'month'");
  }

  @Override public void unbind(T target) {
    target.month = null;
  }
}
