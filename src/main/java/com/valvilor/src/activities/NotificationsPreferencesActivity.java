/*
 * Shows three notification switches (replies and likes, campus feed thread discussions, all
 * groups), loads their state from the notifications service and sends a request whenever the user
 * changes one. Every request, the first fetch as well as each enable or disable, is enqueued with
 * the one NotificationsPermissionsCallback. Its success hands the returned PermissionResponse to
 * setUIValues, which redraws all three switches and shows a section's channel panel only when that
 * section is enabled. A tap on a switch's panel and a direct toggle of the switch both lead to the
 * same enable or disable calls. isApplyingServerValues keeps the redraw from turning into new
 * requests.
 */
package com.valvilor.src.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.api.PermissionResponse;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.NotificationsService;
import com.valvilor.src.ui.adapters.NotificationsPermissionsAdapter;
import com.valvilor.src.ui.controllers.WrappingRecyclerViewLayoutManager;

import retrofit2.Response;

public class NotificationsPreferencesActivity extends AppCompatHockeyActivity {
    /**
     * ButterKnife.bind fills these seven fields from the ids in
     * activity_notifications_preferences.
     */
    @Bind(R.id.personal_notification_permission_switch_button)
    SwitchCompat personalNotificationSwitchButton;

    @Bind(R.id.campus_feed_permission_switch_button)
    SwitchCompat campusFeedPermissionSwitchButton;

    @Bind(R.id.campus_feed_channels_notification_panel)
    LinearLayout campusFeedChannelNotificationPanel;

    @Bind(R.id.campus_feed_recycle_view)
    RecyclerView campusFeedRecycleView;

    @Bind(R.id.all_my_groups_notification_permission_switch_button)
    SwitchCompat allMyGroupsNotificationPermissionSwitchButton;

    @Bind(R.id.my_groups_notification_panel)
    LinearLayout myGroupsNotificationPanel;

    @Bind(R.id.my_groups_recycler_view)
    RecyclerView myGroupsRecyclerView;

    private NotificationsService notificationsService;
    /**
     * One instance serves every request here; onStop cancels this instance and no other.
     */
    private NotificationsPermissionsCallback notificationsPermissionsCallback;
    /** True while setUIValues applies server values, so the checked handlers send nothing. */
    private boolean isApplyingServerValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. The
        // callback and service must exist before getNotificationsPermissions enqueues the first
        // request.
        setContentView(R.layout.activity_notifications_preferences);

        ButterKnife.bind(this);
        notificationsPermissionsCallback = new NotificationsPermissionsCallback();
        notificationsService = ApiBuilder.obtainNotificationsService();
        setActionBar();
        getNotificationsPermissions();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_settings);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // title
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned); // load your layout
        actionBar.setHomeButtonEnabled(false); /* disable the default icon */
        // No Up arrow is shown; the custom back button below closes the screen with finish
        // instead.
        actionBar.setDisplayHomeAsUpEnabled(false); /* no "Up" back arrow icon */

        View actionBarCustomView = actionBar.getCustomView();
        TextView titleTextView = actionBarCustomView.findViewById(R.id.title);
        titleTextView.setText(title);

        // done button
        View doneButton = actionBarCustomView.findViewById(R.id.actionbar_done_button);
        // The done button is hidden because each change is sent to the server as soon as it is
        // made.
        doneButton.setVisibility(View.GONE);

        // back button
        View backButton = actionBarCustomView.findViewById(R.id.actionbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getNotificationsPermissions() {
        // The first response sets all switches; until it arrives, they show their state from the
        // layout.
        notificationsService.getNotificationsPermissions().enqueue(notificationsPermissionsCallback);
    }

    /**
     * CompoundButton notifies its OnCheckedChanged listener only when the checked state actually
     * changes. Applying a server value that differs from a switch's current state therefore runs
     * the bound handler, which ignores it while isApplyingServerValues is set.
     */
    private void setUIValues(PermissionResponse permissionDetails) {
        isApplyingServerValues = true;
        // Each switch follows the enabled flag of its own section: repliesAndLikes for personal,
        // threadDiscussions for campus feed, and lists for all groups.
        boolean isPersonalNotificationsOn = permissionDetails.getRepliesAndLikes().isEnabled();
        boolean isCampusFeedNotificationsOn = permissionDetails.getThreadDiscussions().isEnabled();
        boolean isAllGroupsNotificationsOn = permissionDetails.getLists().isEnabled();

        // set up personal permission switch button
        if (isPersonalNotificationsOn)
            personalNotificationSwitchButton.setChecked(true);
        else
            personalNotificationSwitchButton.setChecked(false);

        // set up campus feed permission switch button
        if (isCampusFeedNotificationsOn) {
            campusFeedPermissionSwitchButton.setChecked(true);
            // The channel list gets a new layout manager and adapter every time a response reports
            // this section enabled.
            campusFeedChannelNotificationPanel.setVisibility(View.VISIBLE);
            // load threadDiscussion channels
            campusFeedRecycleView.setLayoutManager(new WrappingRecyclerViewLayoutManager(this));
            campusFeedRecycleView.setAdapter(new NotificationsPermissionsAdapter(this, permissionDetails.getThreadDiscussionPermissions(), "ThreadDiscussion"));
        } else {
            campusFeedPermissionSwitchButton.setChecked(false);
            // When the section is disabled, the panel is hidden and its RecyclerView keeps
            // whatever adapter it already had.
            campusFeedChannelNotificationPanel.setVisibility(View.GONE);
        }

        // set up all groups permission switch button
        if (isAllGroupsNotificationsOn) {
            allMyGroupsNotificationPermissionSwitchButton.setChecked(true);
            myGroupsNotificationPanel.setVisibility(View.VISIBLE);
            myGroupsRecyclerView.setLayoutManager(new WrappingRecyclerViewLayoutManager(this));
            myGroupsRecyclerView.setAdapter(new NotificationsPermissionsAdapter(this, permissionDetails.getListPermissions(), "List"));
        } else {
            allMyGroupsNotificationPermissionSwitchButton.setChecked(false);
            myGroupsNotificationPanel.setVisibility(View.GONE);
        }
        // Cleared again so that later toggles by the user reach the server.
        isApplyingServerValues = false;
    }

    @Override
    protected void onStop() {
        if (notificationsPermissionsCallback != null)
            notificationsPermissionsCallback.cancel();
        super.onStop();
    }

    @OnClick(R.id.personal_notification_permission_panel)
    void onPersonalNotificationSwitched() {
        // Decides from the switch's current state. If personal is on, a panel tap sends the
        // disable request. Only the response then turns the switch off, through setUIValues with
        // the guard set, so no second request is sent.
        if (personalNotificationSwitchButton.isChecked())
            disableNotificationPermissionForRepliesAndLikes();
        else
            enableNotificationPermissionForRepliesAndLikes();
    }

    @OnClick(R.id.campus_feed_notification_permission_panel)
    void onCampusFeedNotificationSwitched() {
        if (campusFeedPermissionSwitchButton.isChecked())
            disableNotificationPermissionForThreadDiscussion();
        else
            enableNotificationPermissionForThreadDiscussion();
    }

    @OnClick(R.id.all_my_groups_notification_permission_panel)
    void onAllMyGroupsNotificationSwitched() {
        if (allMyGroupsNotificationPermissionSwitchButton.isChecked())
            disableNotificationPermissionForLists();
        else
            enableNotificationPermissionForLists();
    }

    /**
     * Runs on direct switch toggles and on setChecked calls from setUIValues alike; the latter send
     * nothing.
     */
    @OnCheckedChanged(R.id.all_my_groups_notification_permission_switch_button)
    void onAllMyGroupsSwitchChecked(boolean checked) {
        if (isApplyingServerValues)
            return;
        // A direct toggle sends the request for the new state at once, and the response then
        // redraws every switch.
        if (checked)
            enableNotificationPermissionForLists();
        else
            disableNotificationPermissionForLists();
    }

    @OnCheckedChanged(R.id.campus_feed_permission_switch_button)
    void onCampusFeedSwitchChecked(boolean checked) {
        // Same guard as the lists handler, so applying the campus feed value from the server sends
        // nothing.
        if (isApplyingServerValues)
            return;
        if (checked)
            enableNotificationPermissionForThreadDiscussion();
        else
            disableNotificationPermissionForThreadDiscussion();
    }

    @OnCheckedChanged(R.id.personal_notification_permission_switch_button)
    void onPersonalNotificationsSwitchChecked(boolean checked) {
        if (isApplyingServerValues)
            return;
        if (checked)
            enableNotificationPermissionForRepliesAndLikes();
        else
            disableNotificationPermissionForRepliesAndLikes();
    }

    private void enableNotificationPermissionForRepliesAndLikes() {
        // Enable methods pass true and disable methods pass false to their service calls. Each
        // response carries the full permission set, which setUIValues applies to all three
        // sections.
        notificationsService.enableNotificationPermissionForRepliesAndLikes(true).enqueue(notificationsPermissionsCallback);
    }

    private void enableNotificationPermissionForLists() {
        notificationsService.enableNotificationPermissionForLists(true).enqueue(notificationsPermissionsCallback);
    }

    private void enableNotificationPermissionForThreadDiscussion() {
        notificationsService.enableNotificationPermissionForThreadDiscussion(true).enqueue(notificationsPermissionsCallback);
    }

    private void disableNotificationPermissionForRepliesAndLikes() {
        notificationsService.disableNotificationPermissionForRepliesAndLikes(false).enqueue(notificationsPermissionsCallback);
    }

    private void disableNotificationPermissionForLists() {
        notificationsService.disableNotificationPermissionForLists(false).enqueue(notificationsPermissionsCallback);
    }

    private void disableNotificationPermissionForThreadDiscussion() {
        notificationsService.disableNotificationPermissionForThreadDiscussion(false).enqueue(notificationsPermissionsCallback);
    }

    private class NotificationsPermissionsCallback extends ApiBuilder.CancelableCallback<PermissionResponse> {

        @Override
        protected void success(Response<PermissionResponse> response) {
            // The whole screen is redrawn from this body, so the response to any single toggle
            // also refreshes the other two switches.
            PermissionResponse permissionDetails = response.body();
            setUIValues(permissionDetails);
        }

        @Override
        protected void failure(Throwable t) {
            // A failure only logs and shows the error message; the switches keep their current
            // state.
            Log.d("failure", ".." + t.getMessage());
            Toast.makeText(NotificationsPreferencesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
