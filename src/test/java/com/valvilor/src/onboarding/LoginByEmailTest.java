/*
 * Drives the e-mail sign-in screen with Robolectric against the local test server. Each test logs
 * out, selects Lakeside and reaches the screen by tapping the e-mail button on the options screen.
 * It then types into the form through logIn and reads the outcome from UserWrapper's session
 * token, toasts, field errors and the screen's finish state. Session state lives in UserWrapper's
 * static methods, so tests that log in call logout at their end. The push tests also edit the push
 * library's shared preferences and put the channel id back before they end.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.urbanairship.push.PushManager;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.LoginByEmailActivity;
import com.valvilor.src.activities.LoginOptionsActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.UserWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Job 4 (log in with e-mail and password, forgot password) and job 34 (support chat from the
 * sign-in screens), on the sign-in screen of Lakeside reached from its sign-in options.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByEmailTest {

    /**
     * Set in open, and each test acts on this instance of the sign-in screen.
     */
    private LoginByEmailActivity screen;

    @Before
    public void open() throws Exception {
        Host.startServer();
        // Logging out before anything else keeps a session left by an earlier test from passing
        // the token checks below.
        UserWrapper.logout();
        Host.selectSchool("Lakeside");
        LoginOptionsActivity options = Robolectric.buildActivity(LoginOptionsActivity.class).setup().get();
        Host.click(options.findViewById(R.id.sign_in_with_email_button));
        // Host.follow returns the activity started by the click, so the tests work on the screen
        // that the options screen opened.
        screen = Host.follow(LoginByEmailActivity.class);
    }

    @Test
    public void logInOpensTheScreenOfTheStatus() {
        logIn("student@example.edu", "password123");
        // Login completes asynchronously, so the test waits for the screen to finish before it
        // reads the result code and the started activity.
        assertTrue(Host.waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(TextUtils.isEmpty(UserWrapper.getSessionToken()));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserWrapper.logout();
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        logIn("student@example.edu", "wrong-password");
        // The toast must match the server's message word for word.
        assertTrue(Host.waitFor(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void formChecksAddressAndPasswordBeforeSending() {
        // An address with no domain fails the form check, and the field error must be the app's
        // invalid-address string.
        logIn("student", "password123");
        assertEquals(screen.getString(R.string.invalid_email_msg), String.valueOf(field(R.id.email).getError()));
        // Only the presence of an error is checked for the empty password, not its text.
        logIn("student@example.edu", "");
        assertTrue(field(R.id.password).getError() != null);
        // No toast and no token together show that neither attempt reached the server.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
    }

    @Test
    public void forgotPasswordMailsOnlyKnownAddresses() {
        field(R.id.email).setText("student@example.edu");
        Host.click(screen.findViewById(R.id.forgot_password));
        // The expected text uses the same string resource with the address as its format argument,
        // so it follows any change to the resource.
        String sent = screen.getString(R.string.login_forgot_password_sent_msg, "student@example.edu");
        assertTrue(Host.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast())));

        field(R.id.email).setText("nobody@example.edu");
        Host.click(screen.findViewById(R.id.forgot_password));
        // An unknown address gets the server's own message naming that address, not the resource
        // text.
        assertTrue(Host.waitFor(() -> "No account uses nobody@example.edu".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Until push registration has given a channel id, the login waits for its broadcast. */
    @Test
    public void loginWaitsForPushRegistration() {
        // The channel id is saved here so it can be restored at the end, because other tests log
        // in with it present.
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
        String channel = push.getString("channel_id", null);
        // commit writes synchronously, so the id is gone before the login button is pressed.
        push.edit().remove("channel_id").commit();
        logIn("student@example.edu", "password123");
        // Two seconds of main-looper time pass with no session token, which shows the login is
        // held and not merely slow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));

        push.edit().putString("channel_id", channel).commit();
        // The channel-updated broadcast carrying the id is what lets the held login go on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_CHANNEL_UPDATED)
                .putExtra(PushManager.EXTRA_CHANNEL_ID, channel));
        assertTrue(Host.waitFor(() -> !TextUtils.isEmpty(UserWrapper.getSessionToken())));
        UserWrapper.logout();
    }

    /** After push registration failed, the login goes on without a channel id. */
    @Test
    public void loginGoesOnAfterPushRegistrationFailed() {
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
        String channel = push.getString("channel_id", null);
        push.edit().remove("channel_id").commit();
        // A channel-updated broadcast with the error extra, sent before login, marks registration
        // as failed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_CHANNEL_UPDATED)
                .putExtra(PushManager.EXTRA_ERROR, true));
        // The condition is already true and the result is unchecked, so this only acts as a pause
        // between the broadcast and the login.
        Host.waitFor(() -> true);
        logIn("student@example.edu", "password123");
        assertTrue(Host.waitFor(() -> !TextUtils.isEmpty(UserWrapper.getSessionToken())));

        push.edit().putString("channel_id", channel).commit();
        // Restores the id and announces it again, so later tests see registration with a channel.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_CHANNEL_UPDATED)
                .putExtra(PushManager.EXTRA_CHANNEL_ID, channel));
        Host.waitFor(() -> true);
        UserWrapper.logout();
    }

    @Test
    public void supportChatNeedsTheSchool() {
        // Clearing the log first makes the last Intercom entry the one written by this click.
        ShadowLog.clear();
        Host.click(screen.findViewById(R.id.chat_with_support));
        List<ShadowLog.LogItem> chat = ShadowLog.getLogsForTag("Intercom");
        // The chat is checked through its log line, which carries the school's full name as a
        // custom attribute.
        assertTrue(chat.get(chat.size() - 1).msg.contains("unidentified user {custom_attributes={school=Lakeside University}}"));

        // With no school selected, the help link on a new options screen must only warn.
        ValvilorApplication.getInstance().setSelectedSchool(null);
        Host.click(Robolectric.buildActivity(LoginOptionsActivity.class).setup().get().findViewById(R.id.get_help_text_view));
        assertEquals(screen.getString(R.string.create_account_school_warning_msg), ShadowToast.getTextOfLatestToast());
        // An unchanged count of Intercom entries shows the support chat did not open.
        assertEquals(chat.size(), ShadowLog.getLogsForTag("Intercom").size());
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * setText replaces any earlier text, so formChecksAddressAndPasswordBeforeSending can call
     * this twice in a row.
     */
    private void logIn(String email, String password) {
        field(R.id.email).setText(email);
        field(R.id.password).setText(password);
        Host.click(screen.findViewById(R.id.login_button));
    }
}
