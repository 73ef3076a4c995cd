/*
 * Binds SchoolDomainsDialog to its layout. It finds the required school-domains list view and
 * reads the default-option string from the resources of the context behind source. unbind clears
 * only the list field, because the string holds no reference to a view.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class SchoolDomainsDialog$$ViewBinder<T extends SchoolDomainsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_school_domains, "field 'listSchoolDomains'");
    target.listSchoolDomains = finder.castView(view, R.id.list_school_domains, "field 'listSchoolDomains'");
    target.defaultSchoolDomain = finder.getContext(source).getResources().getString(R.string.school_domains_dialog_default_option);
  }

  @Override public void unbind(T target) {
    target.listSchoolDomains = null;
  }
}
