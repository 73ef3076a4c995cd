/*
 * Binds the six address input fields of an AddressQuestionView by id, on top of what
 * CollapsibleView's binder binds, and clears them on unbind.
 */
package com.valvilor.src.ui.views.question;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * CollapsibleView's views are bound first by the parent binder.
 */
public class AddressQuestionView$$ViewBinder<T extends AddressQuestionView> extends CollapsibleView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // Every lookup is required: a layout missing any of these ids fails binding, with the field's
    // name in the error, instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.address_line1, "field 'addressLine1'");
    target.addressLine1 = finder.castView(view, R.id.address_line1, "field 'addressLine1'");
    view = finder.findRequiredView(source, R.id.address_line2, "field 'addressLine2'");
    target.addressLine2 = finder.castView(view, R.id.address_line2, "field 'addressLine2'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.zip_code, "field 'zipCode'");
    target.zipCode = finder.castView(view, R.id.zip_code, "field 'zipCode'");
    view = finder.findRequiredView(source, R.id.country, "field 'country'");
    target.country = finder.castView(view, R.id.country, "field 'country'");
  }

  /**
   * The parent clears its own fields first, then the address fields are nulled; both binders must
   * run for the target to drop all view references.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.addressLine1 = null;
    target.addressLine2 = null;
    target.city = null;
    target.state = null;
    target.zipCode = null;
    target.country = null;
  }
}
