/*
 * Fills a VerticalEditFieldView's title, value and value container fields from the views with
 * those ids, and clears them on unbind, following ButterKnife's ViewBinder contract.
 */
package com.valvilor.src.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class VerticalEditFieldView$$ViewBinder<T extends VerticalEditFieldView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.valueTv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.valueTv, "field 'valueTv'");
    // Each lookup is required, so a layout without value_container fails at bind time rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.value_container, "field 'valueContainer'");
    target.valueContainer = finder.castView(view, R.id.value_container, "field 'valueContainer'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.valueTv = null;
    target.valueContainer = null;
  }
}
