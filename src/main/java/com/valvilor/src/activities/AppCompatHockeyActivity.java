/*
 * Base activity for screens such as the announcement and age-restriction screens, sharing
 * skinning, crash reporting, a forced-update check and reminder pop-ups. onCreate tints the action
 * bar, and from Lollipop on the status bar, with the ColorsPicker header colour, unless a subclass
 * turns shouldApplySkin off. Each onResume registers HockeyApp crash reporting, then either
 * re-shows a pending forced-update dialog or asks ForcedUpdateService whether an update is needed.
 * It also registers the reminder receiver. onPause unregisters the receiver, cancels the pending
 * call and dismisses the dialog. A required update shows a non-cancellable dialog whose button
 * opens the store listing and finishes the activity.
 */
package com.valvilor.src.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.valvilor.src.Manifest;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.ForceUpdate;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.ForcedUpdateService;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;

import net.hockeyapp.android.CrashManager;

import retrofit2.Call;
import retrofit2.Response;

public class AppCompatHockeyActivity extends AppCompatActivity implements CustomAlertDialog.DialogListener {

    /**
     * Passed to CustomAlertDialog and checked in both click callbacks, so clicks from other
     * dialogs with other ids are ignored.
     */
    private static final int FORCE_UPDATE_DIALOG_ID = 1;
    private CustomAlertDialog dialog;
    private String forceUpdateMessage;
    /**
     * Set once the dialog has been shown and never cleared here, so every later onResume re-shows
     * it from forceUpdateMessage instead of querying again.
     */
    private boolean displayForceUpdateDialog;
    private ApiBuilder.CancelableCallback mFetchForcedUpdateCallback;
    private ForcedUpdateService forcedUpdateService;

    /**
     * Acts only on broadcasts whose type extra is -2; any other type, or a missing one read as -1,
     * is ignored. The event id, name and start-time extras are passed to ReminderDialogActivity.
     */
    private BroadcastReceiver reminderBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int notificationType = intent.getIntExtra("type", -1);
            // -2 marks a reminder notification
            if (notificationType == -2) {
                String title = intent.getStringExtra("event_name");
                String eventId = intent.getStringExtra("event_id");
                String eventStartDate = intent.getStringExtra("start_time");

                Intent reminderIntent = ReminderDialogActivity.getIntent(AppCompatHockeyActivity.this, eventId, title, eventStartDate);
                AppCompatHockeyActivity.this.startActivity(reminderIntent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs right after super.onCreate, before a subclass's setContentView, which is why the
        // action bar is null-checked. A subclass wanting another colour sets it afterwards, as
        // AgeRestrictionActivity does.
        if (shouldApplySkin()) {
            initActionBar();
        }
    }

    private void initActionBar() {
        ColorsPicker colorsPicker = ColorsPicker.getInstance();
        int headerColor = colorsPicker.getHeaderColor();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(headerColor);
            actionBar.setBackgroundDrawable(colorDrawable);
        }

        // Colouring the status bar needs API 21; older devices only get the action bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(headerColor);
        }
    }

    protected boolean shouldApplySkin() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        checkForCrashes();
        checkForUpdates();

        // Because onPause dismisses the dialog, re-showing it here keeps a required update
        // blocking the screen after every pause.
        if (displayForceUpdateDialog) {
            showForceUpdateDialog(forceUpdateMessage);
        } else {
            startForceUpdateAppService();
        }
        if(showReminderDialog()) {
            IntentFilter intentFilter = new IntentFilter("com.valvilor.src.receivers.START_RECEIVER");
            // C2D_MESSAGE is the permission a sender must hold, so broadcasts from apps without it
            // don't reach this receiver.
            registerReceiver(reminderBroadcastReceiver, intentFilter, Manifest.permission.C2D_MESSAGE, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same showReminderDialog check as onResume, so a subclass returning false skips
        // both registering and unregistering.
        if(showReminderDialog()) {
            try {
                unregisterReceiver(reminderBroadcastReceiver);
            } catch (IllegalStateException ignored) {
            }
        }
        if (mFetchForcedUpdateCallback != null) {
            mFetchForcedUpdateCallback.cancel();
        }
        if (dialog != null && dialog.isVisible())
            dialog.dismiss();
    }

    private void checkForCrashes() {
        String hockeyAppId = getString(R.string.hockey_app_id);
        CrashManager.register(this, hockeyAppId);
    }

    private void checkForUpdates() {
    }

    private void startForceUpdateAppService() {
        forcedUpdateService = ApiBuilder.getInstance().obtainForcedUpdateService();
        mFetchForcedUpdateCallback = new ForcedUpdateCallback();
        // Needs a logged-in user with a school. Whether that school has a branded app is sent to
        // getUpdateStatus together with the platform name.
        boolean hasBrandedApp = UserWrapper.getLoggedUser().getSchool().getBrandedApp() != null;
        Call<ForceUpdate> forceUpdateCall = forcedUpdateService.getUpdateStatus("android", hasBrandedApp);
        forceUpdateCall.enqueue(mFetchForcedUpdateCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button goes through onBackPressed so a subclass's back handling also applies;
            // super still runs afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    protected boolean showReminderDialog() {
        return true;
    }

    private void showForceUpdateDialog(String message) {
        dialog = new CustomAlertDialog.Builder().setTitle(R.string.error_dialog_title).setMessage(message)
                .setPositiveButton(R.string.update).build(FORCE_UPDATE_DIALOG_ID);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "Dialog");
        displayForceUpdateDialog = true;
    }

    @Override
    public void onPositiveClick(int id) {
        if (id == FORCE_UPDATE_DIALOG_ID) {
            String packageName = this.getPackageName();
            // Maps a debug build to the release store listing, e.g. com.valvilor.src.debug becomes
            // com.valvilor.src.
            if (packageName.contains("debug"))
                packageName = packageName.replace(".debug", "");
            try {
                // Tries the Play Store app first and falls back to the web listing when no
                // activity handles market links; the activity finishes either way.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            finish();
        }
    }

    @Override
    public void onNegativeClick(int id) {
        if (id == FORCE_UPDATE_DIALOG_ID) {
            finish();
        }
    }

    private class ForcedUpdateCallback extends ApiBuilder.CancelableCallback<ForceUpdate> {

        @Override
        protected void success(Response<ForceUpdate> forceUpdateResponse) {
            ForceUpdate forceUpdate = forceUpdateResponse.body();
            if (forceUpdate != null) {
                // Only a body with isForceUpdate true shows the dialog. A null body, a false flag
                // or a failed request leaves the screen usable, and the check runs again on the
                // next resume.
                boolean force = forceUpdate.isForceUpdate();
                if (force) {
                    forceUpdateMessage = forceUpdate.getMessage();
                    showForceUpdateDialog(forceUpdateMessage);
                }
            }
        }

        @Override
        protected void failure(Throwable exception) {
        }
    }
}
