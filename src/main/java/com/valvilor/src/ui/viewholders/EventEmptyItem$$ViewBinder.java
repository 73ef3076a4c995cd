/*
 * Looks up the all-day label in the item view and assigns it to the holder's dayTextView, failing
 * if that id is absent; unbind clears the reference.
 */
package com.valvilor.src.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class EventEmptyItem$$ViewBinder<T extends com.valvilor.src.ui.viewholders.EventEmptyItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.agenda_all_day_label, "field 'dayTextView'");
    target.dayTextView = finder.<TextView>castView(view, R.id.agenda_all_day_label, "field 'dayTextView'");
  }

  @Override public void unbind(T target) {
    target.dayTextView = null;
  }
}
