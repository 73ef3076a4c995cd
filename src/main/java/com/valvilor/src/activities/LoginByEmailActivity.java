package com.valvilor.src.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.School;
import com.valvilor.src.receivers.PushNotificationsReceiver;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.LoginService;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.urbanairship.UAirship;

import java.util.Collections;
import java.util.TimeZone;

/**
 * Signs a user in with e-mail and password. It is the twin of LoginWithCredentialsActivity and
 * reuses its school header, location lookup and required-field validation; what differs is the
 * request: the form goes to LoginService (POST logins), not to a school's LDAP method. The push
 * channel id is the device token the server pushes to, so while push registration has not given
 * one yet the login waits for the registration broadcast that PushNotificationsReceiver sends; after
 * a failed registration it goes on without one.
 */
public class LoginByEmailActivity extends LoginWithCredentialsActivity {

    @Nullable
    @Bind(R.id.login_progress_bar)
    ProgressBar loginProgressBar;

    private UrbanAirshipRegistrationBroadcastReceiver mRegistrationReceiver;
    private RequestTask mRequestTask;

    /**
     * The shared onCreate sets the credentials layout; this screen shows its own e-mail form.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_login_by_email);
    }

    /**
     * Both fields are filled (checked by the shared validator); the e-mail must also look like one.
     */
    @Override
    public void onValidationSucceeded() {
        if (!isEmailValid()) {
            return;
        }
        loginProgressBar.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(UAirship.shared().getPushManager().getChannelId()) && !PushNotificationsReceiver.sChannelRegistrationFailed) {
            if (mRegistrationReceiver == null) {
                mRegistrationReceiver = new UrbanAirshipRegistrationBroadcastReceiver();
                IntentFilter filter = new IntentFilter(UrbanAirshipRegistrationBroadcastReceiver.SUCCESS_ACTION);
                filter.addAction(UrbanAirshipRegistrationBroadcastReceiver.FAILURE_ACTION);
                // Android 13+ wants to know who may send: only this app's push receiver does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(mRegistrationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(mRegistrationReceiver, filter);
                }
            }
        } else {
            login();
        }
    }

    private boolean isEmailValid() {
        if (Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString().trim()).matches()) {
            return true;
        }
        emailEditText.requestFocus();
        emailEditText.setError(getString(R.string.invalid_email_msg));
        return false;
    }

    /**
     * Sends the login with the last known location (empty when none) and the channel id (empty if
     * push registration failed). LoginService saves the returned user and session itself.
     */
    private void login() {
        String channelId = UAirship.shared().getPushManager().getChannelId();
        final Account account = new Account(
                mLocation != null ? String.valueOf(mLocation.getLatitude()) : "",
                mLocation != null ? String.valueOf(mLocation.getLongitude()) : "",
                channelId != null ? channelId : "", TimeZone.getDefault().getID(), "android",
                emailEditText.getText().toString().trim(), passwordEditText.getText().toString(), null);
        mRequestTask = new RequestTask() {
            @Override
            protected String doInBackground(Void... params) {
                LoginService service = new LoginService();
                service.login(account, true);
                return service.getStatus() != null ? null : message(service);
            }

            @Override
            protected void onSucceeded() {
                ValvilorApplication.getInstance().signInIntercomUser(true);
                // RESULT_OK also closes the login options screen that started this one.
                setResult(RESULT_OK);
                finish();
                ActivityRouter.goToNextScreen(LoginByEmailActivity.this);
            }
        };
        mRequestTask.execute();
    }

    @Nullable
    @OnClick(R.id.forgot_password)
    void forgotPasswordClick() {
        if (!isEmailValid()) {
            return;
        }
        final String email = emailEditText.getText().toString().trim();
        loginProgressBar.setVisibility(View.VISIBLE);
        mRequestTask = new RequestTask() {
            @Override
            protected String doInBackground(Void... params) {
                ForgotPasswordService service = new ForgotPasswordService(email);
                return service.getResponse() != null ? null : message(service);
            }

            @Override
            protected void onSucceeded() {
                Toast.makeText(LoginByEmailActivity.this,
                        getString(R.string.login_forgot_password_sent_msg, email), Toast.LENGTH_LONG).show();
            }
        };
        mRequestTask.execute();
    }

    /**
     * Support chat for a user who is not signed in yet; it needs the school to tell it whom to ask.
     */
    @Nullable
    @OnClick(R.id.chat_with_support)
    void openHelpDialog() {
        School school = ValvilorApplication.getInstance().getSelectedSchool();
        if (school == null) {
            Toast.makeText(this, getString(R.string.create_account_school_warning_msg), Toast.LENGTH_LONG).show();
        } else {
            ValvilorApplication.getInstance().openIntercomDialogForUnregisterUser(school.getName());
        }
    }

    @Override
    protected void onDestroy() {
        if (mRegistrationReceiver != null) {
            unregisterReceiver(mRegistrationReceiver);
            mRegistrationReceiver = null;
        }
        if (mRequestTask != null) {
            mRequestTask.cancel(false);
        }
        super.onDestroy();
    }

    private static String message(ConnectionService service) {
        return TextUtils.isEmpty(service.getErrorMessage()) ? ConnectionService.FAILURE_MESSAGE : service.getErrorMessage();
    }

    /**
     * Runs one blocking request off the main thread; doInBackground returns null on success and
     * the message to show otherwise. Not called back once the screen is gone.
     */
    private abstract class RequestTask extends AsyncTask<Void, Void, String> {

        protected abstract void onSucceeded();

        @Override
        protected void onPostExecute(String error) {
            loginProgressBar.setVisibility(View.GONE);
            if (error == null) {
                onSucceeded();
            } else {
                Toast.makeText(LoginByEmailActivity.this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hears how push registration ended and lets a login that waited for it go on: with the channel
     * id after success, without one after failure.
     */
    public class UrbanAirshipRegistrationBroadcastReceiver extends BroadcastReceiver {

        public static final String SUCCESS_ACTION =
                "com.valvilor.src.activities.LoginByEmailActivity.UrbanAirshipRegistrationBroadcastReceiver.success";
        public static final String FAILURE_ACTION =
                "com.valvilor.src.activities.LoginByEmailActivity.UrbanAirshipRegistrationBroadcastReceiver.failure";

        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(this);
            mRegistrationReceiver = null;
            login();
        }
    }

    /**
     * POST user_passwords/reset: the server mails the address a link to set a new password.
     */
    private static final class ForgotPasswordService extends ConnectionService {

        private final String email;

        ForgotPasswordService(String email) {
            this.email = email;
        }

        @Override
        protected String getLink() {
            return Constants.getInstance().FORGOT_PASSWORD_LINK;
        }

        @Override
        protected String getMethod() {
            return HTTP_POST_METHOD;
        }

        @Override
        protected String getParams() {
            return encodeParams(Collections.singletonList(new NVP("email", email)));
        }

        @Override
        protected boolean isJson() {
            return false;
        }

        @Override
        protected boolean isAuthenticationRequired() {
            return false;
        }
    }
}
