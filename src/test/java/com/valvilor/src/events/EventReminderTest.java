/*
 * Covers reminders set from the event screen. Each test picks a row among the reminder choices,
 * then checks the scheduled alarms through the AlarmManager shadow, the rows returned by
 * Reminder.getByEventId, and what sending an alarm's PendingIntent posts or starts. Screens are
 * opened through EventDetailsTest.open after the same sign-in. The personal-reminder test writes
 * an event into the agenda through EventsController and removes it at the end.
 */
package com.valvilor.src.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.activities.SetReminderActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.services.api.LoadEventDetailsService;
import com.valvilor.src.utils.DateUtils;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Job 14: a reminder set from the event screen (an alarm and a row in the reminders provider),
 * whose alarm posts a notification that opens the event. Job 32: a personal reminder's alarm
 * opens its dialog over the resumed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EventReminderTest {

    /**
     * The Robolectric application context, used both for system services and for the reminder
     * queries.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /**
     * The AlarmManager shadow records alarms instead of firing them, so the tests fire one by
     * sending its operation themselves.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Opens the event's reminder choices from its alert panel and picks a row. */
    private static void pick(EventDetailsActivity screen, int row) {
        screen.findViewById(R.id.event_alert_panel).performClick();
        SetReminderActivity choices = Host.follow(SetReminderActivity.class);
        ListView list = (ListView) choices.findViewById(R.id.listview);
        // performItemClick takes the row's view, its position and its id, and here the id is
        // simply the position. The tests rely on row 0 clearing the reminder, on row 1 scheduling
        // one alarm, and on row 2 giving the 15-minute type.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    @Test
    public void reminderAlarmNotifiesAndTheNotificationOpensTheEvent() throws Exception {
        ActivityController<EventDetailsActivity> details = EventDetailsTest.open("e12");
        EventDetailsActivity screen = details.get();
        pick(screen, 2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The expected start is read from the server's copy of the event, not from the screen, and
        // converted from ISO 8601 to epoch milliseconds.
        long start = DateUtils.ISO8601toDateTime(new LoadEventDetailsService().load("e12").getStartTime()).getMillis();
        // Row 2 must trigger 15 minutes before the start, that is 15 × 60000 = 900000 ms earlier,
        // within 5000 ms for the time that passes between scheduling and this check.
        assertEquals(start - 15 * 60000, alarm.getTriggerAtMs(), 5000);
        assertEquals(15, Reminder.getByEventId(app, "e12").get(0).getType());
        // The reminder label is checked only after the screen has been paused and resumed.
        details.pause().resume();
        assertTrue(Host.waitFor(() -> Host.texts(screen).contains("15 minutes before")));

        // Sending the recorded PendingIntent does what the alarm would do when it went off.
        alarm.operation.send();
        Host.waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Swim Meet", shadowOf(posted.get(0)).getContentTitle().toString());
        // After the alarm fires, the provider holds no reminder row for the event.
        assertTrue(Reminder.getByEventId(app, "e12").isEmpty());
        assertNull("only a personal reminder pops up in the app", shadowOf(screen).getNextStartedActivity());

        // Sending the notification's content intent must start a new event screen, which
        // Host.follow picks up.
        posted.get(0).contentIntent.send();
        EventDetailsActivity opened = Host.follow(EventDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(opened).contains("Swim Meet")));
    }

    @Test
    public void noneClearsTheReminderAndAStartedEventTakesNone() {
        // Row 1 on e4 must schedule exactly one alarm, and picking row 0 afterwards must cancel it
        // and delete the provider row.
        EventDetailsActivity screen = EventDetailsTest.open("e4").get();
        pick(screen, 1);
        assertEquals(1, alarms().getScheduledAlarms().size());
        pick(screen, 0);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(Reminder.getByEventId(app, "e4").isEmpty());

        // e8 has already started, so the same row only shows a toast and neither schedules nor
        // stores anything.
        pick(EventDetailsTest.open("e8").get(), 1);
        assertEquals("This event has already started", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(Reminder.getByEventId(app, "e8").isEmpty());
    }

    @Test
    public void personalReminderAlarmOpensItsDialogOverTheResumedScreen() throws Exception {
        Event todo = new Event();
        // The nanoTime suffix keeps the id distinct from events already in the shared agenda.
        todo.setEventId("r-" + System.nanoTime());
        todo.setName("Return library books");
        todo.setType("Reminder");
        // The start is 30 minutes from now, formatted with an offset such as +01:00, so its alarm
        // is still ahead when it is scheduled.
        todo.setStartTime(new DateTime().plusMinutes(30).toString("yyyy-MM-dd'T'HH:mm:ssZZ"));
        EventsController.getInstance().addAgendaEventToRealm(todo);
        EventDetailsActivity screen = EventDetailsTest.open("e12").get();

        // The test expects that adding the event has scheduled an alarm, and takes the next
        // scheduled one as this event's alarm.
        alarms().peekNextScheduledAlarm().operation.send();
        // Host.waitFor gets a condition that is already true, so only the work it does before
        // checking runs, and its result is ignored.
        Host.waitFor(() -> true);
        // The dialog's intent is read from the shown screen's shadow, which is why e12 was opened
        // before the alarm was sent.
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReminderDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Return library books", dialog.getStringExtra("event_name"));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // A notification is posted as well, and its saved content intent also targets the dialog
        // activity.
        assertEquals(ReminderDialogActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        EventsController.getInstance().removeEvent(todo); // the agenda is shared by the JVM's tests
    }
}
