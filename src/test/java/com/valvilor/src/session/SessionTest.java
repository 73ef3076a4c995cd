/*
 * Checks what happens when the session token stops working. Before each test, the user signs in
 * through LoginService with the push channel id, and the token is saved. Two tests move the
 * backend's clock forward past the token's expiry and then open a screen whose request has to be
 * renewed and sent again. One opens notification preferences, the other opens More > Settings, and
 * both expect the user to stay logged in with a new token. The third test ends the session on the
 * server only and expects the app to log out, show a toast and go back to the splash screen.
 */
package com.valvilor.src.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.urbanairship.UAirship;
import com.valvilor.backend.BackendServer;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.NotificationsPreferencesActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoginService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 36: an expired session is renewed (the token encrypted with the push channel's key) and the
 * call replayed, on both of the app's HTTP stacks; a session the server no longer knows logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * A span the tests treat as longer than the token's lifetime; the clock is moved back by the
     * same amount with negated().
     */
    private static final Duration PAST_EXPIRY = Duration.ofDays(400);
    private BackendServer server;
    private String token;

    /** Signs in as the log-in screen does, with the push channel id that keys the renewal. */
    @Before
    public void signIn() throws Exception {
        // The server is kept in a field so the tests can move its clock.
        server = Host.startServer();
        new LoginService().login(new Account("0", "0", UAirship.shared().getPushManager().getChannelId(), "UTC",
                "android", "student@example.edu", "password123", null), true);
        // The token from this sign-in is saved so the renewal tests can show that it was replaced.
        token = UserWrapper.getSessionToken();
        assertFalse(token.isEmpty());
    }

    private void expire() {
        server.advanceClock(PAST_EXPIRY);
    }

    private static NotificationsPreferencesActivity preferences() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        from.startActivity(new Intent(from, NotificationsPreferencesActivity.class));
        return Host.follow(NotificationsPreferencesActivity.class);
    }

    @Test
    public void anExpiredSessionIsRenewedAndTheCallReplayed() {
        expire();
        try {
            NotificationsPreferencesActivity screen = preferences();
            // The switch is checked only after the preferences request succeeds, so waiting on it
            // waits for the renewal and the repeated call.
            assertTrue(Host.waitFor(((CompoundButton) screen.findViewById(R.id.campus_feed_permission_switch_button))::isChecked));
        } finally {
            // The clock is moved back inside finally, so the shift is undone even when the screen
            // fails to load.
            server.advanceClock(PAST_EXPIRY.negated());
        }
        assertTrue(ValvilorApplication.isLoggedIn());
        assertNotEquals(token, UserWrapper.getSessionToken());
    }

    @Test
    public void thePlainConnectionRenewsToo() {
        expire();
        try {
            Host.openMore("Settings");
        } finally {
            server.advanceClock(PAST_EXPIRY.negated());
        }
        // The Settings screen starts only if the request made on the way to it succeeded after
        // renewal.
        assertEquals(SettingsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ValvilorApplication.isLoggedIn());
        assertNotEquals(token, UserWrapper.getSessionToken());
    }

    @Test
    public void aSessionTheServerNoLongerHasLogsOutToTheStart() throws Exception {
        // Ended elsewhere: the server drops it, this device still holds it.
        ApiBuilder.obtainUserService().logout(false).execute();
        // Opening the screen sends a request with the token the server has just dropped.
        preferences();
        assertTrue(Host.waitFor(() -> !ValvilorApplication.isLoggedIn()));
        // The app reports the dropped session with this toast and starts the splash screen after
        // logging out.
        assertEquals("session not available", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
