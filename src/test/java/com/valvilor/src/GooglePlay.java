package com.valvilor.src;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's Google Play services, which Robolectric lacks and which are not rebuilt: Play
 * services report themselves available, GoogleAuthUtil hands back a token for the account, and
 * the account picker answers as Android does. A test that reaches Google sign-in runs with
 * {@code @Config(shadows = {GooglePlay.Services.class, GooglePlay.Auth.class})}.
 */
public final class GooglePlay {

    private GooglePlay() {
    }

    @Implements(GooglePlayServicesUtil.class)
    public static class Services {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleAuthUtil.class)
    public static class Auth {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) {
            return "host-token:" + accountName;
        }
    }

    /** A person picks this Google account in the picker the screen started for a result. */
    public static void pickAccount(Activity screen, String accountName) {
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        if (!"com.google.android.gms.common.account.CHOOSE_ACCOUNT".equals(picker.intent.getAction())) {
            throw new AssertionError("no account picker: " + picker.intent);
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE));
        Host.waitFor(() -> true);
    }
}
