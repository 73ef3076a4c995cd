/*
 * Checks the settings screen's Facebook row against the local server. With the account marked
 * unconnected, tapping the row shows a failure toast and changes nothing locally or on the server.
 * After the test connects the account through the user service and marks it locally, a fresh
 * settings screen shows "Connected", and tapping the row disconnects it on the server.
 * serverSaysConnected reads the flag back through the user service's getUser call.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: the Facebook row of the settings. Connecting signs in to Facebook through SimpleFacebook,
 * which cannot sign in here, so the app shows the failure and the account stays unconnected; a
 * connected account is disconnected on the server (DELETE user/facebook_account).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void connectFailsWithoutFacebookAndDisconnectReachesTheServer() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
        // The local flag decides whether the row offers to connect or to disconnect, so it starts
        // false.
        UserWrapper.saveFacebookAccount(false);
        Host.click(settings().findViewById(R.id.settings_facebook_layout));
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(UserWrapper.getFacebookAccount());
        assertFalse(serverSaysConnected());

        // Connects on the server with a unique account id, then mirrors that in the local flag.
        ApiBuilder.obtainUserService().connectFacebookAccount("fb-" + System.nanoTime()).execute();
        UserWrapper.saveFacebookAccount(true);
        // A new settings screen is built so it reads the flag just saved.
        SettingsActivity screen = settings();
        TextView value = (TextView) screen.findViewById(R.id.settings_facebook_value);
        assertEquals("Connected", value.getText().toString());
        Host.click(screen.findViewById(R.id.settings_facebook_layout));
        assertTrue(Host.waitFor(() -> "Not connected".equals(value.getText().toString())));
        assertFalse(serverSaysConnected());
        // Signs out so the next test starts without this session.
        UserWrapper.logout();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static boolean serverSaysConnected() throws Exception {
        return ApiBuilder.obtainUserService().getUser().execute().body().getUser().isConnectFacebook();
    }
}
