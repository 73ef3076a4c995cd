/*
 * Wires the six address EditText fields of an AddressQuestionFragment to views found by id in the
 * source, after the base binder has bound the shared question views; unbind clears the same six
 * fields. Both methods call the superclass first, so the base fields are set, and later cleared,
 * before the address fields.
 */
package com.valvilor.src.ui.fragments.questions;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class AddressQuestionFragment$$ViewBinder<T extends com.valvilor.src.ui.fragments.questions.AddressQuestionFragment> extends com.valvilor.src.ui.fragments.questions.BaseQuestionFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain all six fields, even for the short variant that hides four of them.
    view = finder.findRequiredView(source, R.id.address_line1, "field 'addressLine1'");
    target.addressLine1 = finder.<EditText>castView(view, R.id.address_line1, "field 'addressLine1'");
    view = finder.findRequiredView(source, R.id.address_line2, "field 'addressLine2'");
    target.addressLine2 = finder.<EditText>castView(view, R.id.address_line2, "field 'addressLine2'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.<EditText>castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.state, "field 'state'");
    target.state = finder.<EditText>castView(view, R.id.state, "field 'state'");
    view = finder.findRequiredView(source, R.id.zip_code, "field 'zipCode'");
    target.zipCode = finder.<EditText>castView(view, R.id.zip_code, "field 'zipCode'");
    view = finder.findRequiredView(source, R.id.country, "field 'country'");
    target.country = finder.<EditText>castView(view, R.id.country, "field 'country'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the references lets the fragment drop its hold on the torn-down view tree.
    target.addressLine1 = null;
    target.addressLine2 = null;
    target.city = null;
    target.state = null;
    target.zipCode = null;
    target.country = null;
  }
}
