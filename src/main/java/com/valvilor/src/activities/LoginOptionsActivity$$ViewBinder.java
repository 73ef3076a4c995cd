/*
 * Fills LoginOptionsActivity's logo, name and sign-up button fields from source and attaches
 * debounced click handlers for sign up, the action bar back button, sign in and help. Every lookup
 * is optional, so an absent id leaves its field null and skips its listener. The activity runs
 * bind twice, once against its custom action bar view and once against itself, and the later pass
 * overwrites the fields set by the earlier one.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class LoginOptionsActivity$$ViewBinder<T extends LoginOptionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.school_logo, null);
    target.schoolLogo = finder.castView(view, R.id.school_logo, "field 'schoolLogo'");
    view = finder.findOptionalView(source, R.id.school_name, null);
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findOptionalView(source, R.id.sign_up_with_email_button, null);
    // One lookup both stores the sign-up button and, if it exists, gives it a click handler.
    target.signUpBtn = finder.castView(view, R.id.sign_up_with_email_button, "field 'signUpBtn'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.signUpWithEmailClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.actionbar_back_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onActionbarBackArrowClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.sign_in_with_email_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.signInWithEmailClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.get_help_text_view, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openHelpDialog();
        }
      });
    }
  }

  /**
   * Only the three fields are reset; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.schoolLogo = null;
    target.schoolName = null;
    target.signUpBtn = null;
  }
}
