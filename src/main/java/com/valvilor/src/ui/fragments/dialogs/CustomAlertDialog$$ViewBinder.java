/*
 * Binds the alert dialog's title, message and three buttons to its fields. All three buttons send
 * clicks to the dialog's one onClick(View), so that method tells them apart by the view it
 * receives. The layout ids and the field names do not match one to one: positive_btn fills
 * doneBtn, negative_btn fills cancelBtn and central_btn fills okBtn. A change to either side must
 * keep this mapping.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CustomAlertDialog$$ViewBinder<T extends CustomAlertDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A failed lookup or cast raises an error whose message carries the field description given
    // here.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.message, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message, "field 'messageTv'");
    view = finder.findRequiredView(source, R.id.positive_btn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = finder.castView(view, R.id.positive_btn, "field 'doneBtn'");
    // Debouncing means a double tap on a button reaches onClick once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.negative_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = finder.castView(view, R.id.negative_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.central_btn, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.central_btn, "field 'okBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears all five fields set in bind; the dialog must not touch them again until it is bound
    // once more.
    target.titleTv = null;
    target.messageTv = null;
    target.doneBtn = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
