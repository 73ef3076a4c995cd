/*
 * Stores the account-type list view from the dialog's layout in the dialog's field and clears that
 * field on unbind; the lookup fails if the id is absent or the cast does not fit the field's type.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class ChooseAccountTypeDialog$$ViewBinder<T extends ChooseAccountTypeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_types_list_view, "field 'accountTypesListView'");
    target.accountTypesListView = finder.castView(view, R.id.account_types_list_view, "field 'accountTypesListView'");
  }

  @Override
  public void unbind(T target) {
    target.accountTypesListView = null;
  }
}
