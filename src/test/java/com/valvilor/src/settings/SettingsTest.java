/*
 * Tests the More > Settings screen and the screens it opens, for a user signed up with a new
 * address before each test. Forms open as AlertDialogs: submit() fills their text fields in tree
 * order and presses OK. The test then checks a toast, a field error or a value shown on screen,
 * and often signs in again to show that the server kept the change. Other tests walk through the
 * time-zone, notification and background-refresh screens, replacing the notifications service with
 * a recording proxy or firing alarms through Robolectric's shadow. Log-out and account deletion
 * are checked by the logged-in flag, the splash screen and a refused sign-in.
 */
package com.valvilor.src.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.BackgroundRefreshActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.NotificationsPreferencesActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.activities.TimeZoneActivity;
import com.valvilor.src.activities.TimeZoneListActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.services.api.LoadAgendaEventsService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.NotificationsService;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Job 30: More > Settings and its rows, for a user of its own (signed up here), as password,
 * profile and account changes stay on the server for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test gets a new address, kept so that tests can sign in again as the same user.
     */
    private String email;

    @Before
    public void signUp() throws Exception {
        Host.startServer();
        email = "settings" + System.nanoTime() + "@example.edu";
        Host.signUp("s1", email);
    }

    private static SettingsActivity settings() {
        Host.openMore("Settings");
        return Host.follow(SettingsActivity.class);
    }

    /** Fills the open form's fields in order and presses OK. */
    private static AlertDialog submit(String... values) {
        // The latest dialog is the form opened by the click just before; values[i] goes into the
        // i-th text field found in the dialog's view tree.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < values.length; i++) {
            fieldsOf(dialog).get(i).setText(values[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog is returned so callers can check whether it stayed open and read the errors
        // on its fields.
        return dialog;
    }

    private static List<EditText> fieldsOf(AlertDialog dialog) {
        List<EditText> fields = new ArrayList<>();
        // The walk starts at the window's decor view and goes depth first, so the fields come out
        // in the order they appear in the layout.
        collect(dialog.getWindow().getDecorView(), fields);
        return fields;
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        // The instanceof test comes before the cast on every pass, so a view that is not a group
        // is only checked itself and has no children walked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static boolean toasted(String text) {
        // String.valueOf turns a missing toast into "null", so the check stays false instead of
        // throwing before any toast has appeared.
        return Host.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profilePasswordAndFeedbackReachTheServer() {
        SettingsActivity screen = settings();
        // A new sign-up shows this name until the user changes it.
        assertEquals("New Student", text(screen, R.id.settings_user_name_value));
        Host.click(screen.findViewById(R.id.user_info_panel));
        submit("Robin Renamed");
        assertTrue(toasted("Saved"));
        assertTrue(Host.waitFor(() -> "Robin Renamed".equals(text(screen, R.id.settings_user_name_value))));

        Host.click(screen.findViewById(R.id.settings_change_password_panel));
        // The fields are filled in order: current password, new password, then the confirmation.
        submit("password123", "newpass456", "newpass456");
        assertTrue(toasted("Your password was changed"));
        Host.click(screen.findViewById(R.id.feedback_layout));
        submit("Love the new agenda");
        assertTrue(toasted("Thank you for your feedback"));
        // Signing in with the new password and reading the name back shows the server kept both
        // the password and the profile change.
        assertEquals("Robin Renamed", Host.signIn(email, "newpass456").getUserName().getFullName());
    }

    @Test
    public void formsRefuseWhatTheyCheck() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.settings_change_password_panel));
        // "short" has 5 characters, one fewer than the rule; the form stays open and the error is
        // set on the new-password field, the second field.
        AlertDialog form = submit("password123", "short", "short");
        assertTrue(form.isShowing());
        assertEquals("At least 6 characters", String.valueOf(fieldsOf(form).get(1).getError()));
        form.dismiss();

        Host.click(screen.findViewById(R.id.settings_change_password_panel));
        // The length rule passes here, so the wrong current password is refused by the server and
        // reported in a toast.
        submit("not-my-password", "newpass456", "newpass456");
        assertTrue(toasted("Current password is incorrect"));

        Host.click(screen.findViewById(R.id.user_info_panel));
        // A single space is expected to count as no name, so the form stays open and the error is
        // shown.
        form = submit(" ");
        assertTrue(form.isShowing());
        assertEquals("Please enter your name", String.valueOf(fieldsOf(form).get(0).getError()));
    }

    @Test
    public void aTimeZoneOverrideChangesTheAgendaTimes() throws Exception {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.time_zone_layout));
        TimeZoneActivity zone = Host.follow(TimeZoneActivity.class);
        // The override is switched on before a zone is picked.
        zone.findViewById(R.id.time_zone_override_on_off).performClick();
        zone.findViewById(R.id.time_zone_layout).performClick();
        TimeZoneListActivity zones = Host.follow(TimeZoneListActivity.class);
        String vancouver = "Pacific Time (America/Vancouver)";
        assertTrue(Host.waitFor(() -> Host.findText(zones.getWindow().getDecorView(), vancouver) != null));
        View row = Host.findText(zones.getWindow().getDecorView(), vancouver);
        ListView list = (ListView) row.getParent();
        // The row is found by its text, and its position is used for the list's item click.
        shadowOf(list).performItemClick(list.getPositionForView(row));
        // Host.returnResult sends the list's result back to the time-zone screen, and after the
        // back tap it sends that screen's result to Settings.
        Host.returnResult(zones, zone);
        zone.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_back_button).performClick();
        Host.returnResult(zone, screen);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra(SettingsActivity.EXTRA_TIMEZONE_CHANGED, false));

        // Pacific time is -07:00 or -08:00 depending on daylight saving, so the pattern accepts
        // either offset, with or without a colon.
        assertTrue(agendaStart().matches(".*T.*-0[78]:?00"));
        // With the override off, times follow the device zone; the default is set to Tokyo
        // (+09:00) to show this, then restored in finally so other tests keep the device zone.
        Settings.getInstance().setTimezoneOverridden(false);
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertTrue(agendaStart().matches(".*T.*\\+09:?00"));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    /** The start of the first agenda event, as the agenda sync reads it. */
    private static String agendaStart() throws Exception {
        // The start time is read from the first event on page 1 of the agenda as the sync service
        // parses it.
        return new LoadAgendaEventsService().getEventsByPage("", 1).getEvents().get(0).getStartTime();
    }

    @Test
    public void aNotificationSwitchIsKeptByTheServer() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.settings_notifications_panel));
        NotificationsPreferencesActivity prefs = Host.follow(NotificationsPreferencesActivity.class);
        CompoundButton personal = (CompoundButton) prefs.findViewById(R.id.personal_notification_permission_switch_button);
        assertTrue(Host.waitFor(personal::isChecked));
        // Tapping the panel turns the switch off, and the wait ends once the change shows.
        Host.click(prefs.findViewById(R.id.personal_notification_permission_panel));
        assertTrue(Host.waitFor(() -> !personal.isChecked()));

        Host.click(screen.findViewById(R.id.settings_notifications_panel));
        NotificationsPreferencesActivity again = Host.follow(NotificationsPreferencesActivity.class);
        // On the reopened screen, the campus feed switch being on shows the settings have loaded;
        // the personal switch is still off because the server kept the change.
        assertTrue(Host.waitFor(((CompoundButton) again.findViewById(R.id.campus_feed_permission_switch_button))::isChecked));
        assertFalse(((CompoundButton) again.findViewById(R.id.personal_notification_permission_switch_button)).isChecked());
    }

    /**
     * The screen only shows what the server keeps: a new user's switches are all on (the switches
     * start off), and opening the screen sends no enable or disable request.
     */
    @Test
    public void openingTheNotificationPreferencesOnlyReadsThem() throws Exception {
        // The recorder is put in place before the screen opens, so every call the screen makes is
        // captured.
        List<String> sent = recordNotificationCalls();
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.settings_notifications_panel));
        NotificationsPreferencesActivity prefs = Host.follow(NotificationsPreferencesActivity.class);
        CompoundButton groups = (CompoundButton) prefs.findViewById(R.id.all_my_groups_notification_permission_switch_button);
        assertTrue(Host.waitFor(groups::isChecked));
        assertTrue(((CompoundButton) prefs.findViewById(R.id.personal_notification_permission_switch_button)).isChecked());
        assertTrue(((CompoundButton) prefs.findViewById(R.id.campus_feed_permission_switch_button)).isChecked());
        Host.waitFor(() -> true);
        // The screen is expected to send one read call only, and no enable or disable call.
        assertEquals(java.util.Collections.singletonList("getNotificationsPermissions"), sent);
    }

    /**
     * The names of the NotificationsService calls the app makes from now on (this test's, as the
     * next Host.startServer rebuilds the services), each passed on to the real service.
     */
    private static List<String> recordNotificationCalls() throws Exception {
        // The real service is taken before the swap, and the proxy passes every call on to it.
        NotificationsService real = ApiBuilder.obtainNotificationsService();
        List<String> calls = java.util.Collections.synchronizedList(new ArrayList<String>());
        Object recording = java.lang.reflect.Proxy.newProxyInstance(NotificationsService.class.getClassLoader(),
                new Class<?>[]{NotificationsService.class}, (proxy, method, args) -> {
                    // Only methods declared on the interface are recorded, so Object methods
                    // called on the proxy, such as toString, stay off the list.
                    if (method.getDeclaringClass() == NotificationsService.class) {
                        calls.add(method.getName());
                    }
                    return method.invoke(real, args);
                });
        java.lang.reflect.Field field = ApiBuilder.class.getDeclaredField("notificationsService");
        field.setAccessible(true);
        // The private static field is replaced through reflection; this test expects the app to
        // get the proxy from ApiBuilder from here on.
        field.set(null, recording);
        return calls;
    }

    @Test
    public void theBackgroundRefreshAlarmSyncsTheAgendaAndComesBack() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.background_refresh_layout));
        BackgroundRefreshActivity refresh = Host.follow(BackgroundRefreshActivity.class);
        // Picking option 1 is expected to schedule the refresh alarm about 15 minutes ahead.
        shadowOf((ListView) refresh.findViewById(R.id.refresh_options_listview)).performItemClick(1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The gap in milliseconds is divided by 60000.0 and rounded, so 899,800 ms gives 14.997
        // and then 15, which allows for the time the test itself takes.
        assertEquals(15, Math.round((alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));

        // The last-sync value is cleared, so it becoming non-empty later shows that this sync ran.
        Settings.getInstance().putValueWithoutCheck(Settings.LAST_SYNCED_AT_PARAMETER, null);
        alarms.fireAlarm(alarm);
        Host.waitFor(() -> true);
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncAgendaService.class.getName(), sync.getComponent().getClassName());
        // After firing, an alarm is still scheduled, so the refresh chain goes on.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Robolectric only records started services, so the sync service is built and given a
        // start command by hand.
        Robolectric.buildService(SyncAgendaService.class, sync).create().startCommand(0, 1);
        assertTrue(Host.waitFor(() -> !Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "").isEmpty()));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.campus_layout));
        // next() takes the next activity intent from the application's queue, so each row's click
        // is checked on its own.
        assertEquals(SchoolActivity.class.getName(), next().getComponent().getClassName());
        Host.click(screen.findViewById(R.id.school_questions_panel));
        assertEquals("school", next().getStringExtra(QuestionsActivity.QUESTION_TYPE_INTENT_EXTRA));
        Host.click(screen.findViewById(R.id.terms_layout));
        EmbeddedBrowserActivity terms = Host.follow(EmbeddedBrowserActivity.class);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/terms"));
        Host.click(screen.findViewById(R.id.settings_facebook_layout));
        // That sign-in is not available, so the row shows a toast and its value stays "Not
        // connected".
        assertTrue(toasted("Facebook sign-in is not available"));
        assertEquals("Not connected", text(screen, R.id.settings_facebook_value));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void logOutClearsTheUserAndStopsTheRefreshChain() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.logout_layout));
        assertTrue(Host.waitFor(screen::isFinishing));
        assertFalse(ValvilorApplication.isLoggedIn());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());

        // An alarm is set by hand after log-out; firing it must start no sync service while no
        // user is logged in.
        BackgroundRefreshActivity.setupAlarm(screen, 1, 7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Host.waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void deletingTheAccountEndsIt() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.delete_account_layout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(toasted("Your account was deleted"));
        assertFalse(ValvilorApplication.isLoggedIn());
        // Host.signIn is expected to fail with an AssertionError when the server refuses; if it
        // succeeds, the IllegalStateException is not caught, and the test fails.
        try {
            Host.signIn(email, "password123");
            throw new IllegalStateException("a deleted account signed in");
        } catch (AssertionError expected) {
            // refused by the server
        }
    }

    @Test
    public void leavingTheScreenBeforeTheAccountIsDeletedStillEndsIt() {
        SettingsActivity screen = settings();
        Host.click(screen.findViewById(R.id.delete_account_layout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FragmentManager fragments = screen.getSupportFragmentManager();
        // The first fragment is removed right after the confirmation, as when the user leaves the
        // screen; the test expects the deletion to go on and log the user out.
        fragments.beginTransaction().remove(fragments.getFragments().get(0)).commitNow();
        assertTrue(Host.waitFor(() -> !ValvilorApplication.isLoggedIn()));
    }
}
