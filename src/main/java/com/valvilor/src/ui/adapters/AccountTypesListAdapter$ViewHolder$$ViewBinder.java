/*
 * Binds an account type row's name TextView and divider to the holder's fields by resource id.
 * findRequiredView throws if either view is missing, and unbind clears both references.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class AccountTypesListAdapter$ViewHolder$$ViewBinder<T extends AccountTypesListAdapter.ViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_type_name_text_view, "field 'accountTypeName'");
    // castView converts the found view to the TextView type of the target field.
    target.accountTypeName = finder.castView(view, R.id.account_type_name_text_view, "field 'accountTypeName'");
    view = finder.findRequiredView(source, R.id.type_divider, "field 'divider'");
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    target.accountTypeName = null;
    target.divider = null;
  }
}
