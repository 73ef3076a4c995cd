/*
 * Connects a PermissionViewHolder to its row view. It finds the text view and switch by id, stores
 * them in the holder's fields and forwards every checked change of the switch to
 * onNotificationPermissionSwitchChecked. unbind clears both fields again.
 */
package com.valvilor.src.ui.adapters;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class NotificationsPermissionsAdapter$PermissionViewHolder$$ViewBinder<T extends com.valvilor.src.ui.adapters.NotificationsPermissionsAdapter.PermissionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the view; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.notification_permission_text_view, "field 'notificationPermissionTextView'");
    target.notificationPermissionTextView = finder.castView(view, R.id.notification_permission_text_view, "field 'notificationPermissionTextView'");
    view = finder.findRequiredView(source, R.id.notification_permission_switch_button, "field 'notificationPermissionSwitchButton' and method 'onNotificationPermissionSwitchChecked'");
    target.notificationPermissionSwitchButton = finder.castView(view, R.id.notification_permission_switch_button, "field 'notificationPermissionSwitchButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // Only the new checked state is passed on; the button argument is dropped.
          target.onNotificationPermissionSwitchChecked(p1);
        }
      });
  }

  @Override public void unbind(T target) {
    target.notificationPermissionTextView = null;
    target.notificationPermissionSwitchButton = null;
  }
}
