/*
 * Wires a ReminderDialog to its layout. bind looks up each required view by id, stores three of
 * them in the dialog's fields, and routes clicks on the mark-done and edit buttons to the dialog's
 * handlers. unbind clears the stored fields. bind must run after the layout is inflated, because
 * each lookup fails when its id is absent.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class ReminderDialog$$ViewBinder<T extends ReminderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_time, "field 'eventTimeTv'");
    target.eventTimeTv = finder.castView(view, R.id.event_time, "field 'eventTimeTv'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.mark_done_btn, "field 'markDoneBtn' and method 'onMarkDoneClick'");
    target.markDoneBtn = finder.castView(view, R.id.mark_done_btn, "field 'markDoneBtn'");
    // Debouncing drops a second tap that arrives before the listener re-enables, so one quick
    // double press calls onMarkDoneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMarkDoneClick();
      }
    });
    // The edit button only gets a listener and is not kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'onEditClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.eventTimeTv = null;
    target.titleTv = null;
    target.markDoneBtn = null;
  }
}
