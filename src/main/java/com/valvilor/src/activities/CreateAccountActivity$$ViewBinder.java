/*
 * Copies the sign-up screen's views and three string resources onto the activity's fields, and
 * clears the view fields again. bind looks up each view by id in the source, casts it to the
 * field's type and assigns it. It then reads the strings from the source's resources. unbind nulls
 * only the seven view fields.
 */
package com.valvilor.src.activities;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CreateAccountActivity$$ViewBinder<T extends com.valvilor.src.activities.CreateAccountActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only to name the field in the error raised when the id
    // is not in the layout or the view has the wrong type, so a missing view fails here rather
    // than later.
    view = finder.findRequiredView(source, R.id.school_logo, "field 'schoolLogo'");
    target.schoolLogo = finder.castView(view, R.id.school_logo, "field 'schoolLogo'");
    view = finder.findRequiredView(source, R.id.school_name, "field 'schoolName'");
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstNameEditText'");
    target.firstNameEditText = finder.castView(view, R.id.first_name, "field 'firstNameEditText'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastNameEditText'");
    target.lastNameEditText = finder.castView(view, R.id.last_name, "field 'lastNameEditText'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.email_domain_input, "field 'emailDomainEditText'");
    target.emailDomainEditText = finder.castView(view, R.id.email_domain_input, "field 'emailDomainEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");
    // The strings are read once per bind, from the resources of whatever context the finder
    // derives from the source.
    Resources res = finder.getContext(source).getResources();
    target.defaultSchoolDomain = res.getString(R.string.school_domains_dialog_default_option);
    target.loadingSchoolDomainsWaitingMessage = res.getString(R.string.school_domains_waiting_message);
    target.invalidEmailMessage = res.getString(R.string.invalid_email_msg);
  }

  /**
   * The three string fields are left as they are, since they hold no view references.
   */
  @Override public void unbind(T target) {
    target.schoolLogo = null;
    target.schoolName = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.emailDomainEditText = null;
    target.passwordEditText = null;
  }
}
