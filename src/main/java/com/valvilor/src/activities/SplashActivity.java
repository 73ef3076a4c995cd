/*
 * Runs the launch screen. After a storage-permission check, a logged-out user is asked to pick a
 * country and then sent to the explainer. A logged-in user, when online, first has the profile
 * refreshed from the backend, then either syncs the agenda or initializes the events controller
 * before being routed onward. Sync progress arrives as broadcasts that the inner receiver turns
 * into page-by-page progress, moving on when all pages are in. Lifecycle callbacks share flags and
 * the pending request callback, so the dialog and the network call survive pause and resume, and
 * the events task is detached while the activity is stopped.
 */
package com.valvilor.src.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.UserService;
import com.valvilor.src.services.asynctasks.InitEventsControllerTask;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.fragments.dialogs.PickCountryDialog;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Settings;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the country dialog's callback target and as the listener of InitEventsControllerTask;
 * both paths end in goToNextScreen.
 */
public class SplashActivity extends AppCompatHockeyActivity implements PickCountryDialog.OnPickCountryCallbacks,
        InitEventsControllerTask.InitEventsListener {
    private static final int SPLASH_DISPLAY_TIME = 2000;  // 2 seconds
    public static final String EXTRA_LOAD_AGENDA = "load-agenda";
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_PERMISSION = 1223;
    /**
     * Progress shown once the page count is known; the rest, 100 - 15 = 85, is split evenly among
     * the pages.
     */
    private static final float PROGRESS_BAR_FETCH_PAGES_VALUE = 15f;
    private static final float PROGRESS_BAR_MAX_VALUE = 100f;

    @Bind(R.id.splash_progressbar)
    ProgressBar mProgressBar;
    @Bind(R.id.container)
    View containerView;

    /**
     * True between onPause and onResumeFragments; while set, the country dialog is deferred
     * through mPendingShowDialog instead of shown.
     */
    private boolean mIsStateAlreadySaved = false;
    private boolean mPendingShowDialog = false;
    /**
     * Callback of the profile request, or null if none was sent; onPause cancels it while in
     * flight and onResumeFragments resends a cancelled one.
     */
    private GetUserInfoCallback mGetUserInfoCallback;
    private boolean mLoadAgenda;
    private LoadAgendaEventsBroadcastReceiver mLoadAgendaEventsBroadcastReceiver;
    private float mCurrentProgress = 0;
    /**
     * Amount added for each page broadcast, set when the page count arrives.
     */
    private float mProgressStep = 0.0f;
    /**
     * Pages announced by the sync and pages received so far; both are reset by every page-count
     * broadcast.
     */
    private int totalPageNumbers;
    private int loadedPageNumbers;
    /**
     * Null until proceedLoggedUserToApp starts the task; onStart and onStop attach and detach this
     * activity as its listener.
     */
    private InitEventsControllerTask initEventsControllerTask;

    /**
     * The flag is read back into mLoadAgenda in onCreate, defaulting to false when the extra is
     * absent.
     */
    public static void start(Context context, boolean loadAgenda) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_LOAD_AGENDA, loadAgenda);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Close this instance if it was launched from the launcher on top of an already running task
        if (isTaskRoot() || !getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) || getIntent().getAction() == null || !getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            setContentView(R.layout.activity_splash);
            ButterKnife.bind(this);
            getSupportActionBar().hide();
            if (shouldApplySkin()) {
                SkinUtil.applyBackgroundTheme(containerView, SkinUtil.PRIMARY);
            }
            mLoadAgenda = getIntent().getBooleanExtra(EXTRA_LOAD_AGENDA, false);

            // Android 6.0 permission check for writing to external storage
            boolean hasWriteToExternalPermission = checkExternalStoragePermission();
            // Without the permission, initialize() waits for onRequestPermissionsResult, which
            // runs it whatever the user answered.
            if (hasWriteToExternalPermission) {
                initialize();
            }
        } else {
            finish();
        }
    }

    @Override
    protected boolean shouldApplySkin() {
        return ValvilorApplication.isLoggedIn() || !TextUtils.isEmpty("") && SkinUtil.getColor(SkinUtil.PRIMARY) != ColorsPicker.PRIMARY_APP_COLOR_DEFAULT;
    }

    @Override
    protected boolean showReminderDialog() {
        // The splash never shows the base activity's reminder dialog.
        return false;
    }

    /**
     * Check external storage permission
     *
     * @return false if permissions need to be granted
     */
    private boolean checkExternalStoragePermission() {
        // Below Android 6.0 permissions are granted at install, so the result stays true there.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE_PERMISSION);
                granted = false;
            }
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION) {
            // Storage files are prepared only on a grant, but initialize() runs either way, so a
            // denial does not stop the start-up.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ValvilorApplication.getInstance().initStorageFiles();
            }
            initialize();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        mIsStateAlreadySaved = false;
        if (mPendingShowDialog) {
            mPendingShowDialog = false;
            displayPickCountryDialog();
        }
        // A profile request that onPause() cancelled in flight is sent again.
        if (mGetUserInfoCallback != null && mGetUserInfoCallback.isCanceled()) {
            mGetUserInfoCallback = new GetUserInfoCallback();
            ApiBuilder.obtainUserService().getUser().enqueue(mGetUserInfoCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog must not be shown after the state is saved;
        // see onResumeFragments() for stored 'pending' calls.
        mIsStateAlreadySaved = true;
        //Cancel requests still in flight; onResumeFragments() sends them again
        if (mGetUserInfoCallback != null && !mGetUserInfoCallback.isCompleted()) {
            mGetUserInfoCallback.cancel();
        }
    }

    //	********************************************** Private Methods ***************************************************

    private void initialize() {
        registerBroadcastReceivers();
        // The bar counts 0 to 100 and starts empty; it stays hidden until proceedLoggedUserToApp
        // shows it.
        mProgressBar.setMax((int) PROGRESS_BAR_MAX_VALUE);
        mProgressBar.setProgress((int) mCurrentProgress);
        ValvilorApplication.getInstance();
        boolean isLoggedIn = ValvilorApplication.isLoggedIn();

        mProgressBar.setVisibility(View.GONE);
        if (isLoggedIn) {
            boolean isNetworkAvailable = ValvilorApplication.isNetworkAvailable();
            if (!isNetworkAvailable) {
                //Proceed to the next scren when we have no iternet and the user is logged in
                proceedLoggedUserToApp();
            } else {
                // Get user details
                ApiBuilder.getInstance();
                UserService userService = ApiBuilder.obtainUserService();
                // Kept in a field so onPause() can cancel it. Success continues to
                // proceedLoggedUserToApp(). Failure shows a toast and goes on with the stored user.
                mGetUserInfoCallback = new GetUserInfoCallback();
                Call<UserWrapper> userInfo = userService.getUser();
                userInfo.enqueue(mGetUserInfoCallback);
            }
        } else {
            // Showing a dialog fragment after the state is saved would fail with state loss, so
            // the request waits for onResumeFragments.
            if (mIsStateAlreadySaved) {
                mPendingShowDialog = true;
            } else {
                displayPickCountryDialog();
            }
        }
    }

    /**
     * One receiver instance serves all four agenda broadcasts; onReceive tells them apart by
     * action.
     */
    private void registerBroadcastReceivers() {
        mLoadAgendaEventsBroadcastReceiver = new LoadAgendaEventsBroadcastReceiver();
        IntentFilter updateAgendaUIFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui");
        IntentFilter updateAgendaUIWithoutDataFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data");
        IntentFilter fetchAgendaPagesNumberFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_pages_number");
        IntentFilter fetchAgendaNewDataFilter = new IntentFilter("com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_new_data");
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, updateAgendaUIFilter);
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, updateAgendaUIWithoutDataFilter);
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, fetchAgendaPagesNumberFilter);
        registerReceiver(mLoadAgendaEventsBroadcastReceiver, fetchAgendaNewDataFilter);
    }

    private void displayPickCountryDialog() {
        // When the resource turns the dialog off, the flow goes straight on as if the dialog had
        // been dismissed.
        boolean shouldDisplayCountryDialog = getResources().getBoolean(R.bool.display_country_dialog);
        if (shouldDisplayCountryDialog) {
            PickCountryDialog pickCountryDialog = PickCountryDialog.newInstance();
            pickCountryDialog.show(getSupportFragmentManager(), PickCountryDialog.class.getName());
        } else {
            onDialogDismissed();
        }
    }

    private void proceedLoggedUserToApp() {
        // First time app starts, db is empty
        boolean isEventDBEmpty = EventsDao.getInstance().count() == 0;
        // First time app starts, user has not synced with the backend yet
        String lastSync = Settings.getInstance().getValue("last_synced_at", "");
        boolean isLastSyncEmpty = TextUtils.isEmpty(lastSync);

        // Example: an empty events table, no stored sync time and a "success" login status lead to
        // a full sync; if either the table or the sync time holds anything, the task loads the
        // stored events instead.
        boolean isFirstRunAfterLogin = isEventDBEmpty && isLastSyncEmpty;
        String status = UserWrapper.getLoginStatus();
        if ("success".equals(status) && isFirstRunAfterLogin) {
            //Start fetching events
            mProgressBar.setVisibility(View.VISIBLE);

            // The end of the sync is signalled only through the agenda broadcasts; the receiver
            // calls goToNextScreen after the last page.
            syncEventsWithBackend();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);

            //Initialize events controller
            initEventsControllerTask = new InitEventsControllerTask(this);
            // The task reports back through onEventControllerInited, provided this activity is
            // attached as its listener at that moment.
            initEventsControllerTask.execute();
        }
    }

    private void syncEventsWithBackend() {
        Settings settings = Settings.getInstance();
        String lastSyncedAt = settings.getValue("last_synced_at", "");

        SyncAgendaService.loadAgendaEvents(this, lastSyncedAt);
    }

    @Override
    public void onCountrySelected(int id) {
        ApiBuilder.getInstance();
        // if id = 1, use the Canadian server
        if (id == 1) {
            Constants.reset("https://ca.backend.example/v13");
            ApiBuilder.reset();
        } else if (id == 0) {
            Constants.reset("https://backend.example/v13");
            ApiBuilder.reset();
        }
    }

    @Override
    public void onDialogDismissed() {
        // Reached both from the dialog and directly from displayPickCountryDialog when the dialog
        // is turned off.
        goToNextScreen();
    }

    private void goToNextScreen() {
        boolean isLoggedIn = ValvilorApplication.isLoggedIn();

        // Logged-in users are routed at once; others keep the splash for one more second before
        // the explainer opens.
        if (isLoggedIn) {
            ActivityRouter.goToNextScreen(this);
            finish();
        } else {
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    ExplainerActivity.start(SplashActivity.this);
                    // Removes this runnable from the handler once it has run; the activity was
                    // already finished above.
                    h.removeCallbacks(this);
                }
            }, 1000);
        }
        // Unregistered here as well as in onDestroy; the catch in unregisterBroadcastReceivers
        // absorbs the second call.
        unregisterBroadcastReceivers();
    }

    @Override
    public void onEventControllerInited() {
        mProgressBar.setVisibility(View.GONE);
        goToNextScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaches this activity again after onStop, and goes on if the task finished meanwhile.
        if (initEventsControllerTask != null) {
            initEventsControllerTask.setInitEventsListener(this);
            if (initEventsControllerTask.getStatus() == AsyncTask.Status.FINISHED) {
                onEventControllerInited();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Detached so the task does not call back into a stopped activity; onStart attaches it
        // again.
        if (initEventsControllerTask != null) {
            initEventsControllerTask.setInitEventsListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBroadcastReceivers();
        super.onDestroy();
    }

    private void unregisterBroadcastReceivers() {
        // Unregistering a receiver that is no longer registered throws, which happens in onDestroy
        // after goToNextScreen already did it; the exception is only logged.
        try {
            if (mLoadAgendaEventsBroadcastReceiver != null) {
                unregisterReceiver(mLoadAgendaEventsBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //	************************************************ Inner Classes ***************************************************
    public class LoadAgendaEventsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_pages_number".equals(action)) {
                // A new page count restarts both counters before the new total is read.
                totalPageNumbers = 0;
                loadedPageNumbers = 0;
                if (intent != null) {
                    totalPageNumbers = intent.getIntExtra("com.valvilor.src.services.api.extra.page_number", 0);
                }
                mCurrentProgress = PROGRESS_BAR_FETCH_PAGES_VALUE;
                mProgressBar.setProgress((int) mCurrentProgress);
                // Example: 5 pages give a step of (100 - 15) / 5 = 17, so the bar reads 32, 49,
                // 66, 83 and 100 as the pages arrive; with 0 pages the single step is the whole
                // 85.
                if (totalPageNumbers > 0) {
                    mProgressStep = (PROGRESS_BAR_MAX_VALUE - PROGRESS_BAR_FETCH_PAGES_VALUE) / totalPageNumbers;
                } else {
                    mProgressStep = PROGRESS_BAR_MAX_VALUE - PROGRESS_BAR_FETCH_PAGES_VALUE;
                }
            } else if ("com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui".equals(action) ||
                    "com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data".equals(action) ||
                    "com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_new_data".equals(action)) {
                // Each of the three data actions counts as one received page.
                loadedPageNumbers++;
                mCurrentProgress += mProgressStep;
                mProgressBar.setProgress((int) mCurrentProgress);
                // Before any page count arrives totalPageNumbers is 0, so the first data broadcast
                // also ends the splash.
                if (loadedPageNumbers >= totalPageNumbers) {
                    goToNextScreen();
                }
            }
        }
    }

    /**
     * Handles the profile request started in initialize or resent in onResumeFragments.
     */
    private class GetUserInfoCallback extends ApiBuilder.CancelableCallback<UserWrapper> {
        @Override
        protected void success(Response<UserWrapper> response) {
            UserWrapper user = response.body();
            // save user, update views
            UserWrapper.saveLoggedUser(user);
            proceedLoggedUserToApp();
        }

        @Override
        protected void failure(Throwable t) {
            Toast.makeText(ValvilorApplication.getInstance(), R.string.error_load_data, Toast.LENGTH_LONG).show();
            // Goes on with the stored user, as without network. Posted, so that a response that
            // logs the user out (a 401) has done so first; that start begins again at a new splash.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // If the user was logged out in the meantime, nothing more happens here.
                    if (ValvilorApplication.isLoggedIn()) {
                        proceedLoggedUserToApp();
                    }
                }
            });
        }
    }
}
