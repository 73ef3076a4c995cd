/*
 * Wires a ReminderEventItemVH to its row layout. bind looks up each view by id, requiring every
 * one to exist, and casts it into the holder's fields. It also attaches debounced click listeners
 * that forward taps on the mark-done and edit buttons to the holder's handler methods. unbind
 * clears the view fields.
 */
package com.valvilor.src.ui.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class ReminderEventItemVH$$ViewBinder<T extends ReminderEventItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'eventTimeView'");
    target.eventTimeView = finder.castView(view, R.id.event_time, "field 'eventTimeView'");
    view = finder.findRequiredView(source, R.id.bottom_panel, "field 'bottomPanel'");
    target.bottomPanel = view;
    // One lookup serves both the field and the click handler, so the description names both for
    // any missing-view error.
    view = finder.findRequiredView(source, R.id.mark_done_btn, "field 'markDoneBtn' and method 'onMarkDoneClick'");
    target.markDoneBtn = finder.castView(view, R.id.mark_done_btn, "field 'markDoneBtn'");
    // The debouncing listener drops further taps that arrive before the previous click has been
    // processed, so one quick double tap calls onMarkDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMarkDoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    target.bottomDivider = view;
    // The edit button has no field, only a click binding, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onEditeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditeClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.eventTimeView = null;
    target.bottomPanel = null;
    target.markDoneBtn = null;
    target.bottomDivider = null;
  }
}
