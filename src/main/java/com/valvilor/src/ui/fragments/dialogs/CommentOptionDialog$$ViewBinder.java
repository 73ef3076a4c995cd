/*
 * Binds the comment options dialog: delete and report buttons, each stored in a field and wired to
 * its own handler, and a divider view. A debouncing listener on each button drops quick repeat
 * clicks. Unbind nulls all three fields so the dialog holds no views after teardown.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CommentOptionDialog$$ViewBinder<T extends CommentOptionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn' and method 'onDeleteClick'");
    target.deleteBtn = finder.castView(view, R.id.delete_btn, "field 'deleteBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDeleteClick();
      }
    });
    view = finder.findRequiredView(source, R.id.report_btn, "field 'reportBtn' and method 'onReportClick'");
    target.reportBtn = finder.castView(view, R.id.report_btn, "field 'reportBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onReportClick();
      }
    });
    // Kept as a plain View with no cast, so the field can hold whatever view type the layout uses
    // for the divider.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls the same three fields that bind fills; listeners already set on the views are left in
    // place.
    target.deleteBtn = null;
    target.reportBtn = null;
    target.divider = null;
  }
}
