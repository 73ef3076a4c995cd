/*
 * Fetches a Google auth token covering the Calendar scope for subclasses and reports it through
 * OnGoogleOperationCallbacks. getAccessToken starts the flow: it checks Play Services, then either
 * uses the account saved in UserWrapper or launches the account picker. onActivityResult resumes
 * the flow after the Play Services dialog, the picker or a consent screen. afterAccountSelection
 * stores the account in the credential and UserWrapper and fetches the token on an AsyncTask. The
 * result goes to the registered callback on the UI thread.
 */
package com.valvilor.src.activities;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.valvilor.src.models.core.UserWrapper;

import java.io.IOException;
import java.util.Collections;

public class GoogleCalendarHockeyFragmentActivity extends HockeyActionBarActivity {

    public static final String TAG = GoogleCalendarHockeyFragmentActivity.class.getName();

    /**
     * Scope granted to the GoogleAccountCredential and also embedded in GOOGLE_CALENDAR_API_SCOPE.
     */
    public static final String CALENDARS_SCOPE = "https://www.googleapis.com/auth/calendar";

    private static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Scope string passed to GoogleAuthUtil.getToken, naming the web client id and requesting
     * plus.login and Calendar together, separated by a space.
     */
    private static final String GOOGLE_CALENDAR_API_SCOPE =
            "oauth2:server:client_id:" + WEB_CLIENT_ID + ":api_scope:" + "https://www.googleapis.com/auth/plus.login "
                    + CALENDARS_SCOPE;

    /**
     * Request codes that onActivityResult routes on, so each must be distinct.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    private static final int REQUEST_ACCOUNT_PICKER = 1;
    private static final int REQUEST_AUTHORIZATION = 2;

    private GoogleAccountCredential credential;

    public interface OnGoogleOperationCallbacks {
        /**
         * accessToken is null when the fetch failed or needs user action. message is null unless a
         * GoogleAuthException or IOException occurred.
         */
        void onFetchingAccessTokenComplete(String accessToken, String message);
    }

    /**
     * May be null, in which case the token result is dropped.
     */
    OnGoogleOperationCallbacks onGoogleOperationCallbacks;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(CALENDARS_SCOPE));
        // Restores the previously saved account so the credential already has a name before
        // chooseAccount runs.
        credential.setSelectedAccountName(UserWrapper.getGoogleCalendarAccount());
    }

    public void getAccessToken() {
        if (checkGooglePlayServicesAvailable()) {
            haveGooglePlayServices();
        }
    }

    private boolean checkGooglePlayServicesAvailable() {
        // Only user-recoverable errors stop the flow; any other status, success included, returns
        // true and proceeds.
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        }
        return true;
    }

    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // Posted to the UI thread because this is also called from the AsyncTask's background
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        GoogleCalendarHockeyFragmentActivity.this, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    private void haveGooglePlayServices() {
        chooseAccount();
    }

    private void chooseAccount() {
        String accountName = UserWrapper.getGoogleCalendarAccount();
        // The picker appears only when no account is saved; after that the saved name is reused
        // without prompting.
        if (TextUtils.isEmpty(accountName)) {
            startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
        } else {
            afterAccountSelection(accountName);
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // If the user resolved Play Services the flow continues; otherwise the re-check shows
            // the dialog again while the error is still recoverable.
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    checkGooglePlayServicesAvailable();
                }
                break;
            // When consent is granted the token fetch is retried with the returned account name;
            // when it is declined the user is asked to pick an account again.
            case REQUEST_AUTHORIZATION:
                if (resultCode == Activity.RESULT_OK) {
                    final String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    afterAccountSelection(accountName);
                } else {
                    startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                // A canceled or extras-less picker result ends the flow without invoking the
                // callback.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    afterAccountSelection(accountName);
                }
                break;
        }
    }

    private void afterAccountSelection(final String accountName) {
        // A null name does nothing, so no callback fires.
        if (accountName != null) {
            credential.setSelectedAccountName(accountName);

            UserWrapper.saveGoogleCalendarAccount(accountName);

            // Fetch the server auth code off the UI thread
            new AsyncTask<Void, Void, String>() {
                // Stays null when getToken throws, so the callback then receives a null token.
                private String token;

                @Override
                protected String doInBackground(Void... params) {
                    String message = null;

                    try {
                        token = GoogleAuthUtil.getToken(GoogleCalendarHockeyFragmentActivity.this, accountName,
                                GOOGLE_CALENDAR_API_SCOPE);
                    } catch (final GooglePlayServicesAvailabilityException playEx) {
                        // In this and the next case message stays null, so the callback receives
                        // null and null while the dialog or consent screen takes over; the consent
                        // result returns under REQUEST_AUTHORIZATION.
                        showGooglePlayServicesAvailabilityErrorDialog(playEx.getConnectionStatusCode());
                    } catch (UserRecoverableAuthException e) {
                        startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
                    } catch (GoogleAuthException e) {
                        // Auth failures and IO failures both pass their message to the callback
                        // alongside a null token.
                        message = e.getMessage();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        message = ex.getMessage();
                    }
                    return message;
                }

                @Override
                protected void onPostExecute(final String message) {
                    // onPostExecute runs on the UI thread, so the callback may touch views
                    // directly.
                    if (onGoogleOperationCallbacks != null) {
                        onGoogleOperationCallbacks.onFetchingAccessTokenComplete(token, message);
                    }
                }

            }.execute();
        }
    }

    public OnGoogleOperationCallbacks getOnGoogleOperationCallbacks() {
        return onGoogleOperationCallbacks;
    }

    /**
     * The field is read only in onPostExecute, so a callback set any time before the fetch
     * completes still receives the result.
     */
    public void setOnGoogleOperationCallbacks(OnGoogleOperationCallbacks onGoogleOperationCallbacks) {
        this.onGoogleOperationCallbacks = onGoogleOperationCallbacks;
    }
}
