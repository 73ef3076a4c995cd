/*
 * Exercises attending, leaving and answering invitations on the event screen. Each answer is
 * checked against two stores: the server's copy, reloaded through LoadEventDetailsService, and the
 * local agenda reached through EventsController. The server is read only after a wait on the
 * screen's change. Screens come from EventDetailsTest.open, except in the failure case, which
 * builds its own launch intent carrying an Event object.
 */
package com.valvilor.src.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.api.LoadEventDetailsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: attending, leaving and answering an invitation from the event screen; the server's
 * event (status, count) and the agenda storage follow each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RsvpTest {

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /**
     * Loads the event from the server anew on each call, so statuses and counts reflect the last
     * answer rather than the screen's copy.
     */
    private static Event onServer(String id) {
        return new LoadEventDetailsService().load(id);
    }

    @Test
    public void attendThenLeave() {
        // The count before any answer is the baseline: attending must raise it by one and leaving
        // must bring it back.
        int count = onServer("e12").getAttendantsCount();
        EventDetailsActivity screen = EventDetailsTest.open("e12").get();
        // The same view both attends and leaves, one per click.
        View attend = screen.findViewById(R.id.event_action_button_panel);

        attend.performClick();
        assertTrue(Host.waitFor(() -> Host.texts(screen).contains("Attending")));
        assertEquals("y", onServer("e12").getAttendingStatus());
        assertEquals(count + 1, onServer("e12").getAttendantsCount());
        // Attending puts the event into the local agenda, and after leaving, getEventById returns
        // null for it.
        assertTrue(EventsController.getInstance().getEventById("e12").isAttending());

        attend.performClick();
        // The texts are matched whole, so this waits for the exact label "Attend" and is not
        // satisfied by "Attending".
        assertTrue(Host.waitFor(() -> Host.texts(screen).contains("Attend")));
        assertEquals("n", onServer("e12").getAttendingStatus());
        assertEquals(count, onServer("e12").getAttendantsCount());
        assertNull(EventsController.getInstance().getEventById("e12"));
    }

    /** An invitation to someone's personal event: maybe and not going keep it off the agenda. */
    @Test
    public void invitationAnswersGoingMaybeNotGoing() {
        EventDetailsActivity screen = EventDetailsTest.open("e14").get();
        View going = screen.findViewById(R.id.personal_event_going_button);
        View maybe = screen.findViewById(R.id.personal_event_maybe_going_button);
        View notGoing = screen.findViewById(R.id.personal_event_not_going_button);
        // e14 is an invitation, so the screen shows the three-answer panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_event_attending_panel).getVisibility());

        maybe.performClick();
        // The selected state of a button is what marks the chosen answer.
        assertTrue(Host.waitFor(maybe::isSelected));
        assertEquals("m", onServer("e14").getAttendingStatus());
        // A maybe answer leaves the event out of the agenda, and only going adds it.
        assertNull(EventsController.getInstance().getEventById("e14"));

        going.performClick();
        // Going must also clear the maybe selection, so only one answer is selected at a time.
        assertTrue(Host.waitFor(() -> going.isSelected() && !maybe.isSelected()));
        assertEquals("y", onServer("e14").getAttendingStatus());
        assertNotNull(EventsController.getInstance().getEventById("e14"));

        notGoing.performClick();
        assertTrue(Host.waitFor(notGoing::isSelected));
        assertEquals("n", onServer("e14").getAttendingStatus());
        assertNull(EventsController.getInstance().getEventById("e14"));
    }

    /** A list handed over an event the server no longer has: the answer fails with its reason. */
    @Test
    public void failedAnswerShowsTheServersMessage() {
        // The whole event travels in the intent, so the screen can show it even though the server
        // has no event e-gone.
        Event gone = new Event();
        gone.setEventId("e-gone");
        gone.setName("Cancelled Social");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The id, the event and the from value are set as extras directly, as a list screen would
        // hand them over.
        list.startActivity(new Intent(list, EventDetailsActivity.class).putExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY, "e-gone")
                .putExtra(EventDetailsActivity.EVENT_BUNDLE_KEY, gone).putExtra(EventDetailsActivity.FROM_BUNDLE_KEY, EventDetailsActivity.FROM_EVENT));
        EventDetailsActivity screen = Host.follow(EventDetailsActivity.class);

        screen.findViewById(R.id.event_action_button_panel).performClick();
        // The toast carries the server's reason for the failure, naming the unknown id.
        assertTrue(Host.waitFor(() -> "Couldn't find event e-gone".equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the button keeps its Attend label.
        assertTrue(Host.texts(screen).contains("Attend"));
    }
}
