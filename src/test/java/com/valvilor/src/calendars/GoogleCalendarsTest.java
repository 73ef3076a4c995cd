/*
 * A single Robolectric test walks the Google Calendar flow from Settings, with Google Play
 * services and account picking shadowed by GooglePlay. The test picks an account, waits for three
 * calendars, switches one on, saves, and runs the service the screen started. It then reads the
 * local agenda store for that calendar's events. It opens one of those events to check the details
 * header and source, then switches the same calendar off and waits for its events to leave. The
 * agenda helper filters the DAO's agenda events by Google calendar name, so these checks read
 * stored data rather than screens.
 */
package com.valvilor.src.calendars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.GooglePlay;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.GoogleCalendarsActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.orm.daos.EventsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google calendars from the Settings row: the host plays Google Play services and the account
 * picker (GooglePlay); the app hands the token to the replacement server, lists the account's
 * calendars, saves the switches and syncs, and the agenda then holds the selected calendar's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GooglePlay.Services.class, GooglePlay.Auth.class})
public class GoogleCalendarsTest {

    // Keeps the agenda events whose Google calendar name equals the given one, in stored order; a
    // calendar with no events gives an empty list.
    private static List<String> agenda(String calendar) {
        List<String> names = new ArrayList<>();
        for (Event e : EventsDao.getInstance().findAllAgendaEvents()) {
            if (calendar.equals(e.getGoogleCalendarName())) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    public void aSelectedCalendarsEventsComeIntoTheAgendaAsGoogleEvents() throws Exception {
        Host.startServer();
        Host.signUp("s1", "google" + System.nanoTime() + "@example.edu");
        Host.openMore("Settings");
        SettingsActivity settings = Host.follow(SettingsActivity.class);
        // Before any account is picked, the Settings row reads Not connected.
        assertTrue(Host.texts(settings).containsAll(Arrays.asList("Google Calendar", "Not connected")));
        Host.tap(settings.getWindow().getDecorView(), "Google Calendar");
        GoogleCalendarsActivity screen = Host.follow(GoogleCalendarsActivity.class);
        GooglePlay.pickAccount(screen, "sam.student@example.com");
        ListView list = screen.findViewById(R.id.google_calendars_list);
        // The list loads after the account pick, so the test waits until all three calendars are
        // present.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 3));
        assertTrue(Host.texts(list).containsAll(Arrays.asList("Sam Student", "Family", "Holidays")));

        switchAndSave(screen, "Family");
        assertTrue(Host.waitFor(() -> agenda("Family").size() == 2));
        // Only the calendar that was switched on is synced, so Holidays has no agenda events.
        assertEquals(Arrays.asList(), agenda("Holidays"));

        // A bare activity serves as the starting point, so the intent that
        // EventDetailsActivity.start fires can be captured from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // findFirst().get() throws if the sync stored no event named Family dinner.
        String id = EventsDao.getInstance().findAllAgendaEvents().stream()
                .filter(e -> "Family dinner".equals(e.getName())).findFirst().get().getEventId();
        EventDetailsActivity.start(from, id, EventDetailsActivity.FROM_EVENT);
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The details load asynchronously, so the test waits for the header panel before reading
        // the other views.
        assertTrue(Host.waitFor(() -> details.findViewById(R.id.event_details_header_panel).getVisibility() == View.VISIBLE));
        // A Google event shows no tabs, and its source line names the Google calendar.
        assertEquals(View.GONE, details.findViewById(R.id.tabs).getVisibility());
        assertEquals("Family", ((TextView) details.findViewById(R.id.event_source_text_view)).getText().toString());

        // Switched off again (the saved account needs no picker), the calendar's events leave the agenda.
        Host.tap(settings.getWindow().getDecorView(), "Google Calendar");
        // Reopening the screen with an account already saved lists the calendars straight away.
        GoogleCalendarsActivity again = Host.follow(GoogleCalendarsActivity.class);
        ListView rows = again.findViewById(R.id.google_calendars_list);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 3));
        // The same switch is flipped again, this time from on to off.
        switchAndSave(again, "Family");
        assertTrue(Host.waitFor(() -> agenda("Family").isEmpty()));
    }

    /** Flips the calendar's switch, saves with Done and runs the agenda sync the screen starts. */
    private static void switchAndSave(GoogleCalendarsActivity screen, String calendar) {
        ((View) Host.findText(screen.findViewById(R.id.google_calendars_list), calendar).getParent())
                .findViewById(R.id.calendar_switcher).performClick();
        // Done sits in the action bar's custom view; pressing it saves the switches and finishes
        // the screen.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button).performClick();
        assertTrue(Host.waitFor(screen::isFinishing));
        // The sync is a started service, which Robolectric doesn't run by itself, so Host runs it
        // here before callers read the agenda.
        Host.runStartedService();
    }
}
