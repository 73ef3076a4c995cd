/*
 * Connects views in a SettingsFragment's layout to the fragment's action methods. bind requires
 * each listed view id to be present and attaches a debounced click listener that calls one
 * matching method on the target, so repeated rapid taps do not start the same action twice. Only
 * the change-password panel is also stored in a field, changePswdPanel, so unbind clears that one
 * reference. The click listeners stay on their views after unbind.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because each anonymous click listener captures it and calls into it when its
   * view is tapped.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both stored and clicked, so the description string names the field and the
    // method, and a missing view fails with both in its message.
    view = finder.findRequiredView(source, R.id.settings_change_password_panel, "field 'changePswdPanel' and method 'showChangePasswordActivity'");
    target.changePswdPanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChangePasswordActivity();
      }
    });
    // From here on, each view only gets a click listener and is not stored; the local view
    // variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.campus_layout, "method 'openChooseCampusesScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChooseCampusesScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_account_layout, "method 'deleteAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.logout_layout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_layout, "method 'sendFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_layout, "method 'showTermsScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.privacy_layout, "method 'showPrivacyScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_panel, "method 'showUserInfoActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserInfoActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.school_questions_panel, "method 'showSchoolQuestionActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSchoolQuestionActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.time_zone_layout, "method 'showTimeZoneActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeZoneActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.settings_notifications_panel, "method 'showNotificationsPermissionsActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNotificationsPermissionsActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.background_refresh_layout, "method 'openBackgroundRefreshActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBackgroundRefreshActivity();
      }
    });
    // The last required lookup; any id in the sequence that is missing from the layout stops bind
    // before the views after it get their listeners.
    view = finder.findRequiredView(source, R.id.settings_facebook_layout, "method 'connectToFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToFacebook();
      }
    });
  }

  /**
   * Only changePswdPanel needs clearing, because no field holds the views that only received click
   * listeners.
   */
  public void unbind(T target) {
    target.changePswdPanel = null;
  }
}
