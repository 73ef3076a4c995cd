/*
 * Drives the event details screen through Robolectric after the server is started and the student
 * is signed in. It opens the screen the way an agenda row would, then checks what the screen shows
 * and where its taps lead. The static open helper is also used by the reminder and RSVP tests, so
 * they share its launch path and its wait for the header panel. Each tap is followed into the next
 * activity or dialog, and the assertions read back the texts, intents and extras found there.
 */
package com.valvilor.src.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttendeesListActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.SharingActivity;
import com.valvilor.src.ui.fragments.dialogs.DirectionsDialogFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 12: the event screen as an agenda row opens it, filled from the replacement server, with its
 * attendees, directions and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    /**
     * Runs before every test, so each one starts after Host.startServer with the same student
     * signed in, and the open helper below relies on that session.
     */
    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** Opens the event the way an agenda row (EventItemVH → AgendaMonthFragment) does. */
    static ActivityController<EventDetailsActivity> open(String eventId) {
        // A bare, fully set up Activity plays the launching agenda screen, so the intent that
        // start fires can be captured from its shadow instead of being run.
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        EventDetailsActivity.start(agenda, eventId, EventDetailsActivity.FROM_EVENT);
        // The captured intent, with whatever extras start put on it, builds the real screen, and
        // setup() drives it through create, start and resume.
        ActivityController<EventDetailsActivity> screen = Robolectric.buildActivity(EventDetailsActivity.class,
                shadowOf(agenda).getNextStartedActivity()).setup();
        // The header panel is visible only once the event has loaded, so returning earlier would
        // hand callers an empty screen. The controller is returned rather than the activity so
        // that callers can pause and resume it.
        assertTrue(Host.waitFor(() -> screen.get().findViewById(R.id.event_details_header_panel).getVisibility() == View.VISIBLE));
        return screen;
    }

    @Test
    public void agendaRowShowsTheEventTheServerHolds() {
        EventDetailsActivity screen = open("e12").get();
        // The location text holds a newline between the place name and the street, and each entry
        // must match the rendered text exactly.
        assertTrue(Host.texts(screen).containsAll(Arrays.asList("Swim Meet", "Aquatics Centre\n55 Harbord Street",
                "Lakeside hosts the regional championship.", "Attend")));

        // The attendee panel opens a separate activity that loads its own list, which is why the
        // names are awaited a second time.
        screen.findViewById(R.id.attendee_panel).performClick();
        AttendeesListActivity attendees = Host.follow(AttendeesListActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(attendees).containsAll(Arrays.asList("Alex Kim", "Priya Shah"))));
    }

    @Test
    public void directionsAskFirstThenOpenTheMapsApp() {
        EventDetailsActivity screen = open("e12").get();
        screen.findViewById(R.id.event_direction_panel).performClick();
        // The dialog is looked up by its class name used as the fragment tag, the same lookup the
        // next line repeats.
        Host.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(DirectionsDialogFragment.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(DirectionsDialogFragment.class.getName());
        dialog.getDialog().findViewById(R.id.google_maps).performClick();
        // A one-slot array lets the lambda store the intent it polls for, because a lambda can
        // only capture effectively final locals.
        Intent[] maps = new Intent[1];
        Host.waitFor(() -> (maps[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The maps app must receive a google.navigation query holding the event's latitude and
        // longitude.
        assertEquals("google.navigation:q=43.6625,-79.4003", maps[0].getDataString());
    }

    @Test
    public void shareSendsTheEventsPublicLinkToTheChosenApp() {
        // A Gmail compose activity is registered for plain-text ACTION_SEND intents so that the
        // sharing screen has an app to offer when it queries the package manager.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.google.android.gm";
        mail.activityInfo.name = "ComposeActivity";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = mail.activityInfo.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        EventDetailsActivity screen = open("e12").get();
        screen.findViewById(R.id.event_share).performClick();
        SharingActivity sharing = Host.follow(SharingActivity.class);
        sharing.findViewById(R.id.gmail_app_icon).performClick();
        Intent sent = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The pattern leaves open the text after "on" and the link's host, and pins only the event
        // name and a public path ending in the event id.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).matches("Check out Swim Meet on .*: https://.*/public/events/e12"));
    }
}
