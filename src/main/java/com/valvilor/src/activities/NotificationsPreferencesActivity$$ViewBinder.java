/*
 * Connects a NotificationsPreferencesActivity to its layout. bind looks up each required view,
 * stores the three switches, two panels and two lists in the activity's fields, and attaches
 * listeners that call its handlers. Each switch reports check changes to a handler that takes a
 * boolean, and each of three panels, which are not stored, reports clicks to the matching handler
 * with no arguments. unbind clears the seven stored fields.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class NotificationsPreferencesActivity$$ViewBinder<T extends NotificationsPreferencesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field and
    // method for that error. The same view is then cast to the field's type and given the
    // listener.
    view = finder.findRequiredView(source, R.id.personal_notification_permission_switch_button, "field 'personalNotificationSwitchButton' and method 'onPersonalNotificationsSwitchChecked'");
    target.personalNotificationSwitchButton = finder.castView(view, R.id.personal_notification_permission_switch_button, "field 'personalNotificationSwitchButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPersonalNotificationsSwitchChecked(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.campus_feed_permission_switch_button, "field 'campusFeedPermissionSwitchButton' and method 'onCampusFeedSwitchChecked'");
    target.campusFeedPermissionSwitchButton = finder.castView(view, R.id.campus_feed_permission_switch_button, "field 'campusFeedPermissionSwitchButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCampusFeedSwitchChecked(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.campus_feed_channels_notification_panel, "field 'campusFeedChannelNotificationPanel'");
    target.campusFeedChannelNotificationPanel = finder.castView(view, R.id.campus_feed_channels_notification_panel, "field 'campusFeedChannelNotificationPanel'");
    view = finder.findRequiredView(source, R.id.campus_feed_recycle_view, "field 'campusFeedRecycleView'");
    target.campusFeedRecycleView = finder.castView(view, R.id.campus_feed_recycle_view, "field 'campusFeedRecycleView'");
    view = finder.findRequiredView(source, R.id.all_my_groups_notification_permission_switch_button, "field 'allMyGroupsNotificationPermissionSwitchButton' and method 'onAllMyGroupsSwitchChecked'");
    target.allMyGroupsNotificationPermissionSwitchButton = finder.castView(view, R.id.all_my_groups_notification_permission_switch_button, "field 'allMyGroupsNotificationPermissionSwitchButton'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAllMyGroupsSwitchChecked(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.my_groups_notification_panel, "field 'myGroupsNotificationPanel'");
    target.myGroupsNotificationPanel = finder.castView(view, R.id.my_groups_notification_panel, "field 'myGroupsNotificationPanel'");
    view = finder.findRequiredView(source, R.id.my_groups_recycler_view, "field 'myGroupsRecyclerView'");
    target.myGroupsRecyclerView = finder.castView(view, R.id.my_groups_recycler_view, "field 'myGroupsRecyclerView'");
    // The panel views are looked up only to attach click listeners, so no field keeps them and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.personal_notification_permission_panel, "method 'onPersonalNotificationSwitched'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has
    // re-enabled clicks, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPersonalNotificationSwitched();
      }
    });
    view = finder.findRequiredView(source, R.id.campus_feed_notification_permission_panel, "method 'onCampusFeedNotificationSwitched'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCampusFeedNotificationSwitched();
      }
    });
    view = finder.findRequiredView(source, R.id.all_my_groups_notification_permission_panel, "method 'onAllMyGroupsNotificationSwitched'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAllMyGroupsNotificationSwitched();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on their views.
    target.personalNotificationSwitchButton = null;
    target.campusFeedPermissionSwitchButton = null;
    target.campusFeedChannelNotificationPanel = null;
    target.campusFeedRecycleView = null;
    target.allMyGroupsNotificationPermissionSwitchButton = null;
    target.myGroupsNotificationPanel = null;
    target.myGroupsRecyclerView = null;
  }
}
