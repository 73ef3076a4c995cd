/*
 * Connects LoginWithCredentialsActivity to its layout. bind looks up the email and password
 * fields, the school logo and name, the email/password panel and the progress bar as optional
 * views and stores them in the activity's fields. It also attaches debounced listeners for the
 * back, login and account-type views. unbind clears the six stored fields but leaves the listeners
 * in place.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class LoginWithCredentialsActivity$$ViewBinder<T extends LoginWithCredentialsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.email, null);
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findOptionalView(source, R.id.password, null);
    target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");
    view = finder.findOptionalView(source, R.id.school_logo, null);
    target.schoolLogo = finder.castView(view, R.id.school_logo, "field 'schoolLogo'");
    view = finder.findOptionalView(source, R.id.school_name, null);
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findOptionalView(source, R.id.email_password_panel, null);
    // The panel field is typed View, so the found view is stored directly without castView.
    target.emailPasswordPanel = view;
    view = finder.findOptionalView(source, R.id.account_type_progress_par, null);
    target.accountTypeProgressPar = finder.castView(view, R.id.account_type_progress_par, "field 'accountTypeProgressPar'");
    view = finder.findOptionalView(source, R.id.actionbar_back_button, null);
    // A listener is attached only when the view is present; a layout without one of these ids
    // simply gets no handler for it.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackButtonClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The login click only starts validation in the activity; the request itself is sent
          // later from onValidationSucceeded.
          target.loginButtonClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.choose_account_type, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.accountTypeClick();
        }
      });
    }
  }

  @Override public void unbind(T target) {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.schoolLogo = null;
    target.schoolName = null;
    target.emailPasswordPanel = null;
    target.accountTypeProgressPar = null;
  }
}
