/*
 * Connects LoginByEmailActivity's fields and click handlers to the views found in source. bind
 * looks up each id as optional, so a missing view leaves its field null and skips its listener.
 * The four click handlers forward to the activity's methods through DebouncingOnClickListener,
 * which suppresses repeat clicks that come in quick succession. unbind clears the five view
 * fields.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class LoginByEmailActivity$$ViewBinder<T extends LoginByEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView returns null instead of throwing when the id is absent, and castView then
    // assigns that null to the field.
    view = finder.findOptionalView(source, R.id.email, null);
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findOptionalView(source, R.id.password, null);
    target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");
    view = finder.findOptionalView(source, R.id.school_logo, null);
    target.schoolLogo = finder.castView(view, R.id.school_logo, "field 'schoolLogo'");
    view = finder.findOptionalView(source, R.id.school_name, null);
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findOptionalView(source, R.id.login_progress_bar, null);
    target.loginProgressBar = finder.castView(view, R.id.login_progress_bar, "field 'loginProgressBar'");
    view = finder.findOptionalView(source, R.id.actionbar_back_button, null);
    if (view != null) {
      // Registered only when the view exists, so a layout without a back button simply gets no
      // handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackButtonClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.forgot_password, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.forgotPasswordClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.login_button, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.loginButtonClick();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.chat_with_support, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openHelpDialog();
        }
      });
    }
  }

  /**
   * Only the fields are reset; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.emailEditText = null;
    target.passwordEditText = null;
    target.schoolLogo = null;
    target.schoolName = null;
    target.loginProgressBar = null;
  }
}
