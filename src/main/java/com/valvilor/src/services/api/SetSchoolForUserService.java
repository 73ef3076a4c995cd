/*
 * Sends the user's chosen school and campus to the server through an asynchronous Retrofit call
 * and updates the screen when it returns. The second constructor captures the activity, progress
 * bar, selection and entry context, and startService then shows the progress bar and enqueues the
 * request with the inner callback. On success the callback stores the returned user and login
 * status, may route to the next screen, and finishes the activity. On failure it hides the
 * progress bar and shows an error dialog.
 */
package com.valvilor.src.services.api;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.UserService;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.utils.ActivityRouter;

import retrofit2.Response;

public class SetSchoolForUserService {

    private UserService mUserService;
    private boolean mIsFromSettings;
    private Campus mSelectedCampus;
    private School mSelectedSchool;
    private ProgressBar mProgressBar;
    private AppCompatActivity mActivity;
    private ApiBuilder.CancelableCallback mSetSchoolForUserServiceCallback;

    /**
     * Leaves the activity, progress bar, school and campus null, so startService sends no request
     * from an instance built this way.
     */
    public SetSchoolForUserService() {
        mUserService = ApiBuilder.getInstance().obtainUserService();
    }

    /**
     *
     * @param activity - reference to Activity
     * @param ProgressBar - reference ProgressBar
     * @param school - chosen School
     * @param campus - chosen Campus
     * @param openedFromSettings - if this action was called from Settings screen or not
     */
    public SetSchoolForUserService(AppCompatActivity activity, ProgressBar ProgressBar, School school, Campus campus, boolean openedFromSettings) {
        mUserService = ApiBuilder.getInstance().obtainUserService();
        // When true, the success handler skips post-login routing and only finishes the activity.
        mIsFromSettings = openedFromSettings;
        mSelectedCampus = campus;
        mSelectedSchool = school;
        mProgressBar = ProgressBar;
        mActivity = activity;
    }

    public void startService() {
        // The bar is shown only when a request will be enqueued, that is, when a campus is
        // selected.
        if (mProgressBar != null && mSelectedCampus != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        // The callback is created even when no campus is set, so the getter returns a non-null
        // handle after any startService call.
        mSetSchoolForUserServiceCallback = new SetSchoolForUserServiceCallback();
        String campusId = null;
        if (mSelectedCampus != null) {
            campusId = mSelectedCampus.getId();
            // A non-null school is required whenever a campus is given, since its id is read here.
            mUserService.setSchoolForUser(mSelectedSchool.getId(), campusId).enqueue(mSetSchoolForUserServiceCallback);
        }
    }

    /**
     * Exposes the pending callback so the caller can hold or cancel it; it is null until
     * startService runs.
     */
    public ApiBuilder.CancelableCallback getSetSchoolForUserServiceCallback() {
        return mSetSchoolForUserServiceCallback;
    }

    private class SetSchoolForUserServiceCallback extends ApiBuilder.CancelableCallback<UserWrapper> {
        @Override
        protected void success(Response<UserWrapper> response) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            UserWrapper userWrapper = response.body();
            User user = userWrapper.getUser();
            String loginStatus = user.getStatus();
            // The status is saved before the rewrite below, so the stored login status keeps the
            // server value, for example "pick-region".
            UserWrapper.saveUser(user);
            UserWrapper.updateLoginStatus(loginStatus);
            // After this rewrite the status can no longer be "pick-region", so the check below
            // depends only on mIsFromSettings, and a server "pick-region" is routed as "success".
            if (loginStatus.equalsIgnoreCase("pick-region")) {
                loginStatus = "success";
            }
            if (!mIsFromSettings && !loginStatus.equalsIgnoreCase("pick-region")) {
                ActivityRouter.redirectUserToRightScreenAfterLogin(loginStatus, mActivity);
            }
            // Finishes the activity on every success, whether or not it routed elsewhere.
            mActivity.finish();
        }

        @Override
        protected void failure(Throwable exception) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            // The activity is not finished on failure and stays open behind the dialog.
            showFailureDialog();
        }

        private void showFailureDialog() {
            new CustomAlertDialog.Builder()
                    .setTitle(R.string.activity_school_campus_selection_error_title)
                    .setMessage(R.string.activity_school_campus_selection_error_message)
                    .setPositiveButton(android.R.string.ok)
                    .build()
                    .show(mActivity.getSupportFragmentManager(), "Dialog");
        }
    }
}
