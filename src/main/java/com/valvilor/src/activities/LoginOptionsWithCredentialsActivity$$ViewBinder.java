/*
 * Connects LoginOptionsWithCredentialsActivity to its layout. bind looks up each id in the given
 * source and stores the school name, logo and sign-up button views in the activity's fields. It
 * also attaches debounced click listeners that forward to the activity's click methods. unbind
 * clears only the three stored view fields and leaves the listeners on the views.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class LoginOptionsWithCredentialsActivity$$ViewBinder<T extends LoginOptionsWithCredentialsActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is optional, so an id missing from the source gives a null view; the null
    // checks before each listener keep such a layout from failing.
    view = finder.findOptionalView(source, R.id.school_name, null);
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findOptionalView(source, R.id.school_logo, null);
    target.schoolLogo = finder.castView(view, R.id.school_logo, "field 'schoolLogo'");
    view = finder.findOptionalView(source, R.id.sign_up_with_email_button, null);
    target.signUpBtn = finder.castView(view, R.id.sign_up_with_email_button, "field 'signUpBtn'");
    // Reuses the sign-up view that was just cast, so the same button both fills the field and
    // triggers signUpWithEmailClick.
    if (view != null) {
      // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap calls the handler
      // once and starts the next screen only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.signUpWithEmailClick();
        }
      });
    }
    // The back, login, sign-in and help views get only a listener and no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findOptionalView(source, R.id.actionbar_back_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onActionbarBackArrowClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_with_credentials_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loginWithCredentialsClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sign_in_with_email_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.signInWithEmailClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_help_text_view, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openHelpDialog();
        }
      });
    }
  }

  /**
   * Clearing the fields drops the activity's references to these views; the listeners still hold
   * the target and are not removed here.
   */
  @Override public void unbind(T target) {
    target.schoolName = null;
    target.schoolLogo = null;
    target.signUpBtn = null;
  }
}
