/*
 * Drives the event form through Robolectric: making, editing and deleting events with their place,
 * room, calendar and repeat pickers, and checking what the server and the agenda then hold. A new
 * user is signed up before each test and logged out after it. Screens opened for a result record
 * their request codes in the code and detailsCode arrays; openEdit also records the event screen
 * in the details field, and returnResults uses that field to send a finished form's result either
 * straight to home or through that event screen. Repeat and series tests clear the queue of
 * started services before a save or delete, then run the one it starts and read the stored agenda
 * through named().
 */
package com.valvilor.src.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.CreateEventActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.EventRepeatIntervalOptionActivity;
import com.valvilor.src.activities.EventRepeatMainActivity;
import com.valvilor.src.activities.EventRepeatOnDaysOptionActivity;
import com.valvilor.src.activities.EventRepeatOptionActivity;
import com.valvilor.src.activities.EventRepeatUntilOptionActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.ManageablesActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.models.core.RecurrenceRule;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.services.api.CreateEventService;
import com.valvilor.src.services.api.DeleteEventService;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.ui.fragments.dialogs.LocationsDialog;
import com.valvilor.src.ui.fragments.dialogs.RoomsDialog;
import com.valvilor.src.ui.fragments.dialogs.SearchPlaceDialog;
import com.valvilor.src.ui.fragments.home.AgendaFragment;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Job 16: the event form (home button, event details' edit) with its place, room, calendar and
 * repeat pickers, saved and deleted on the replacement server, and what the agenda then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest {

    /**
     * Request code of the form or repeat screen last opened for a result, read when its result is
     * handed back.
     */
    private final int[] code = new int[1];
    /** The event screen an edit form was opened from, and the code home opened it with. */
    private EventDetailsActivity details;
    /**
     * Request code home used to open the event screen held in details.
     */
    private final int[] detailsCode = new int[1];

    /** A new user each time, so the events made here stay out of other tests' agendas. */
    @Before
    public void signUp() throws Exception {
        Host.startServer();
        Host.signUp("s1", "planner" + System.nanoTime() + "@example.edu");
    }

    @After
    public void signOut() {
        ActivityRouter.logout(null);
    }

    @Test
    public void eventsMadeEditedAndDeletedInTheFormShowInTheAgenda() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FloatingActionMenu fab = home.findViewById(R.id.fab_menu);
        // Toggles the menu open, waits until it reports open, then toggles again; the next line
        // expects that sequence to have started the form for a result.
        fab.toggle(false);
        Host.waitFor(fab::isOpened);
        fab.toggle(false);
        CreateEventActivity form = Host.followForResult(home, CreateEventActivity.class, code);
        String name = "Study group " + System.nanoTime();
        ((EditText) form.findViewById(R.id.event_name_edittext)).setText(name);
        // "Hawth" is typed and the "Hawthorne Hall" search row is tapped; the room search then
        // gets "2" and its "204" row.
        pickPlace(form, R.id.location_panel, LocationsDialog.class, "Hawth", "Hawthorne Hall");
        pickPlace(form, R.id.room_panel, RoomsDialog.class, "2", "204");
        save(form, home);
        assertTrue(Host.waitFor(() -> agenda(home).contains(name)));
        // The agenda row joins place and room as "Hawthorne Hall, 204".
        assertTrue(agenda(home).contains("Hawthorne Hall, 204"));

        // Opening the edit form through the event screen sets details, so the save below returns
        // through that screen to home.
        CreateEventActivity edit = openEdit(home, name);
        assertEquals(Arrays.asList("Hawthorne Hall", "204"), Arrays.asList(text(edit, R.id.location_tv), text(edit, R.id.room_tv)));
        ((EditText) edit.findViewById(R.id.event_name_edittext)).setText(name + " moved");
        save(edit, home);
        assertTrue(Host.waitFor(() -> agenda(home).contains(name + " moved")));
        // contains compares whole texts, so the old name is gone even though it is a prefix of the
        // new one.
        assertFalse(agenda(home).contains(name));

        CreateEventActivity delete = openEdit(home, name + " moved");
        // The delete button asks first; confirm() taps the alert's positive button.
        delete.findViewById(R.id.delete_event_btn).performClick();
        confirm(delete);
        returnResults(delete, home);
        assertTrue(Host.waitFor(() -> !agenda(home).contains(name + " moved")));
    }

    @Test
    public void formRefusesNoNameNoPlaceAndAnEndBeforeTheStart() {
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        // With no name the form only marks the name field; nothing is sent.
        done(form);
        EditText nameField = form.findViewById(R.id.event_name_edittext);
        assertEquals(form.getString(R.string.create_event_name_required), String.valueOf(nameField.getError()));
        nameField.setText("Picnic");
        done(form);
        // With a name but no place, the form refuses with a toast instead of a field error.
        assertEquals(form.getString(R.string.create_event_location_required), ShadowToast.getTextOfLatestToast());

        // The typed text appears as its own custom row; choosing it leaves no room to pick, so the
        // room panel is hidden.
        pickPlace(form, R.id.location_panel, LocationsDialog.class, "Front lawn", "Front lawn");
        assertEquals("Front lawn", text(form, R.id.location_tv));
        assertEquals(View.GONE, form.findViewById(R.id.room_panel).getVisibility());

        String end = text(form, R.id.end_date_tv);
        form.findViewById(R.id.end_date_tv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the end is set to 1 January 2001, before any start the new form
        // offers.
        picker.updateDate(2001, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> true);
        assertEquals(form.getString(R.string.create_event_end_before_start), ShadowToast.getTextOfLatestToast());
        // The refused end date is not applied; the end text is unchanged.
        assertEquals(end, text(form, R.id.end_date_tv));
        done(form);
        // Once name and place are valid the form finishes, which is the only sign of a successful
        // save here.
        assertTrue(Host.waitFor(form::isFinishing));
    }

    /**
     * Opened from a group the user manages, the form starts in that group; a calendar picked
     * instead replaces it. The calendar and the weekly rule picked in their screens go to the
     * server and come back in the edit form.
     */
    @Test
    public void calendarAndRepeatRuleRoundTripThroughTheServer() {
        // This seeded user manages group l1, so its create button appears once the group loads.
        Host.signIn("student@example.edu", "password123");
        GroupDetailsActivity.start(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "l1", null, 0);
        GroupDetailsActivity group = Host.follow(GroupDetailsActivity.class);
        assertTrue(Host.waitFor(() -> group.findViewById(R.id.create_event_float_btn).getVisibility() == View.VISIBLE));
        Host.click(group.findViewById(R.id.create_event_float_btn));
        CreateEventActivity form = Host.follow(CreateEventActivity.class);
        // A form opened from the group starts with that group filled in.
        assertEquals("Computer Science Society", text(form, R.id.group_tv));
        String name = "Pottery " + System.nanoTime();
        ((EditText) form.findViewById(R.id.event_name_edittext)).setText(name);
        pickPlace(form, R.id.location_panel, LocationsDialog.class, "Studio B", "Studio B");
        // The calendar panel appears only after the form has loaded the calendars the user may
        // post to.
        assertTrue(Host.waitFor(() -> form.findViewById(R.id.calendar_panel).getVisibility() == View.VISIBLE));
        form.findViewById(R.id.calendar_panel).performClick();
        ManageablesActivity calendars = Host.followForResult(form, ManageablesActivity.class, code);
        RecyclerView list = calendars.findViewById(R.id.recycler_view);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() > 0));
        Host.clickRow(list, "Arts and Culture");
        calendars.onBackPressed();
        Host.giveResult(form, code[0], calendars);
        // Picking a calendar clears the group, so the event belongs to one of them only.
        assertEquals(Arrays.asList("Arts and Culture", ""), Arrays.asList(text(form, R.id.calendar_tv), text(form, R.id.group_tv)));

        form.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity repeat = Host.followForResult(form, EventRepeatMainActivity.class, code);
        // Option row 2 is the frequency shown as "Weekly" on the form.
        pickOption(repeat, R.id.repeat_option_panel, EventRepeatOptionActivity.class, 2);
        pickOption(repeat, R.id.on_days_option_panel, EventRepeatOnDaysOptionActivity.class, 3);
        // A separate array keeps code[0] holding the repeat screen's request code, which is still
        // needed when the repeat screen hands its result to the form.
        int[] optionCode = new int[1];
        repeat.findViewById(R.id.until_option_panel).performClick();
        EventRepeatUntilOptionActivity until = Host.followForResult(repeat, EventRepeatUntilOptionActivity.class, optionCode);
        View month = until.getSupportFragmentManager().findFragmentById(R.id.months_calendar).getView();
        // Taps the view showing › and then the one showing 15 in the month calendar, choosing the
        // until date.
        Host.findText(month, "\u203A").performClick();
        Host.findText(month, "15").performClick();
        done(until);
        Host.giveResult(repeat, optionCode[0], until);
        // The repeat screen's texts are taken before it closes, to compare with what the edit form
        // shows after the round trip.
        List<String> rule = Host.texts(repeat);
        done(repeat);
        Host.giveResult(form, code[0], repeat);
        assertEquals("Weekly", text(form, R.id.repeat_tv));
        done(form);
        assertTrue(Host.waitFor(form::isFinishing));

        // A new home screen loads the agenda again, so the edit form is filled from what the
        // server returned.
        CreateEventActivity edit = openEdit(Robolectric.buildActivity(HomeActivity.class).setup().get(), name);
        assertEquals(Arrays.asList("Arts and Culture", "", "Weekly"),
                Arrays.asList(text(edit, R.id.calendar_tv), text(edit, R.id.group_tv), text(edit, R.id.repeat_tv)));
        edit.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity again = Host.followForResult(edit, EventRepeatMainActivity.class, code);
        assertTrue(rule.toString(), rule.containsAll(Arrays.asList("Weekly", "1 week", "Monday,Wednesday")));
        assertEquals(rule, Host.texts(again));
        again.findViewById(R.id.until_option_panel).performClick();
        EventRepeatUntilOptionActivity untilAgain = Host.follow(EventRepeatUntilOptionActivity.class);
        // The reopened until screen must show the same date text the first until screen showed as
        // its current date.
        assertTrue(Host.texts(untilAgain).contains(text(until, R.id.current_date)));

        // Saved under a new name, the series' occurrences come with it from the sync the save starts.
        while (shadowOf(edit.getApplication()).getNextStartedService() != null) {
            // the syncs started before this save
        }
        ((EditText) edit.findViewById(R.id.event_name_edittext)).setText(name + " moved");
        done(edit);
        assertTrue(Host.waitFor(edit::isFinishing));
        // Runs the sync the save started; the wait then needs several occurrences under the new
        // name and none left under the old.
        Host.runStartedService();
        assertTrue(Host.waitFor(() -> named(name + " moved") > 1 && named(name) == 0));

        // Deleted from an occurrence's form, the whole series leaves the agenda with the sync the delete starts.
        CreateEventActivity moved = openEdit(Robolectric.buildActivity(HomeActivity.class).setup().get(), name + " moved");
        // Same draining as before the save, so the service run below is the one the delete starts.
        while (shadowOf(moved.getApplication()).getNextStartedService() != null) {
            // the syncs started before this delete
        }
        moved.findViewById(R.id.delete_event_btn).performClick();
        confirm(moved);
        assertTrue(Host.waitFor(moved::isFinishing));
        Host.runStartedService();
        // Deleting from one occurrence's form must remove every occurrence of the series.
        assertTrue(Host.waitFor(() -> named(name + " moved") == 0));
    }

    /**
     * A weekly rule every 2 weeks on Monday and Wednesday, opened again from the form: confirming
     * Weekly once more keeps its interval and days.
     */
    @Test
    public void confirmingTheSameFrequencyKeepsTheRule() {
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        form.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity repeat = Host.followForResult(form, EventRepeatMainActivity.class, code);
        // Row 2 sets Weekly, interval row 1 gives "2 weeks", and days row 3 gives the
        // Monday,Wednesday pick checked below.
        pickOption(repeat, R.id.repeat_option_panel, EventRepeatOptionActivity.class, 2);
        pickOption(repeat, R.id.interval_option_panel, EventRepeatIntervalOptionActivity.class, 1);
        pickOption(repeat, R.id.on_days_option_panel, EventRepeatOnDaysOptionActivity.class, 3);
        List<String> rule = Host.texts(repeat);
        assertTrue(rule.toString(), rule.containsAll(Arrays.asList("Weekly", "2 weeks", "Monday,Wednesday")));
        done(repeat);
        Host.giveResult(form, code[0], repeat);

        form.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity again = Host.followForResult(form, EventRepeatMainActivity.class, code);
        // Choosing Weekly again on a rule that is already weekly must leave the interval and days
        // as they were; the full text list is compared.
        pickOption(again, R.id.repeat_option_panel, EventRepeatOptionActivity.class, 2);
        assertEquals(rule, Host.texts(again));
    }

    /** A series edited to repeat no more: the sync its save starts leaves the one event in the agenda. */
    @Test
    public void aSeriesMadeNotToRepeatLeavesOneEventInTheAgenda() {
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        String name = "Yoga " + System.nanoTime();
        ((EditText) form.findViewById(R.id.event_name_edittext)).setText(name);
        pickPlace(form, R.id.location_panel, LocationsDialog.class, "Foyer", "Foyer");
        form.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity repeat = Host.followForResult(form, EventRepeatMainActivity.class, code);
        // Weekly with its default interval and days, so saving makes a series of several
        // occurrences.
        pickOption(repeat, R.id.repeat_option_panel, EventRepeatOptionActivity.class, 2);
        done(repeat);
        Host.giveResult(form, code[0], repeat);
        while (shadowOf(form.getApplication()).getNextStartedService() != null) {
            // the syncs started before this save
        }
        done(form);
        assertTrue(Host.waitFor(form::isFinishing));
        Host.runStartedService();
        // More than one stored event with this name shows the series reached the agenda.
        assertTrue(Host.waitFor(() -> named(name) > 1));

        CreateEventActivity edit = openEdit(Robolectric.buildActivity(HomeActivity.class).setup().get(), name);
        edit.findViewById(R.id.repeat_panel).performClick();
        EventRepeatMainActivity none = Host.followForResult(edit, EventRepeatMainActivity.class, code);
        // Row 0 is the frequency the form then shows as "None".
        pickOption(none, R.id.repeat_option_panel, EventRepeatOptionActivity.class, 0);
        done(none);
        Host.giveResult(edit, code[0], none);
        assertEquals("None", text(edit, R.id.repeat_tv));
        while (shadowOf(edit.getApplication()).getNextStartedService() != null) {
            // the syncs started before this save
        }
        done(edit);
        assertTrue(Host.waitFor(edit::isFinishing));
        Host.runStartedService();
        // After this sync exactly one event with the name must remain.
        assertTrue(Host.waitFor(() -> named(name) == 1));
    }

    /**
     * Counts agenda events stored on the device whose name is equal to the given name.
     */
    private static int named(String name) {
        return (int) EventsDao.getInstance().findAllAgendaEvents().stream().filter(e -> name.equals(e.getName())).count();
    }

    /**
     * Every 2 weeks on Monday and Thursday, 5 times, sent as the form sends its rule: the agenda
     * sync stores 5 occurrences, on those days from the first Monday on, and none after.
     */
    @Test
    public void aWeeklyRuleWithACountPutsThatManyOccurrencesInTheAgenda() {
        // The first occurrence is at least 14 days ahead, moved on to the next Monday at noon.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 14);
        while (start.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
        RecurrenceRule rule = new RecurrenceRule();
        rule.setFrequency("Weekly");
        rule.setInterval(2);
        // Days go in the "MO" and "TH" form, with frequency, interval and count set as the form
        // sets them.
        rule.setByDayForWeekly(Arrays.asList("MO", "TH"));
        rule.setEndOption("count");
        rule.setCount(5);
        Event event = new Event();
        event.setName("Choir " + System.nanoTime());
        event.setDescription("");
        event.setStartTimeWithoutTimezoneConversion(DateUtils.convertDateToText(start.getTime(), Event.DEFAULT_DATE_FORMAT));
        start.add(Calendar.HOUR_OF_DAY, 1);
        event.setEndTimeWithoutTimezoneConversion(DateUtils.convertDateToText(start.getTime(), Event.DEFAULT_DATE_FORMAT));
        Place place = new Place();
        place.setName("Music room");
        event.setPlace(place);
        event.setRecurring(true);
        event.setRecurrenceRule(rule);
        boolean[] saved = new boolean[1];
        // The service is called directly, outside the form; a failure turns into an
        // AssertionError, and the saved flag is what the wait below watches.
        new CreateEventService(RuntimeEnvironment.getApplication()).create(event, new CreateEventService.OnCreateCallback() {
            @Override
            public void onCreateEventSuccess(Event savedEvent) {
                saved[0] = true;
            }

            @Override
            public void onCreateEventFailure(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        }, false);
        assertTrue(Host.waitFor(() -> saved[0]));

        // Clearing the last-synced value makes the wait below end only once a non-empty value is
        // written again.
        Settings.getInstance().putValueWithoutCheck(Settings.LAST_SYNCED_AT_PARAMETER, "");
        SyncAgendaService.loadAgendaEvents(RuntimeEnvironment.getApplication(), null);
        Host.runStartedService();
        assertTrue(Host.waitFor(() -> !Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "").isEmpty()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd EEE", Locale.US);
        List<String> stored = new ArrayList<>();
        for (Event e : EventsDao.getInstance().findAllAgendaEvents()) {
            if (event.getName().equals(e.getName())) {
                // Each stored occurrence is reduced to its date and weekday name in US English, so
                // sorting the strings sorts by date.
                stored.add(day.format(DateUtils.convertTextToDate(e.getStartTime(), Event.DEFAULT_DATE_FORMAT)));
            }
        }
        Collections.sort(stored);
        List<String> expected = new ArrayList<>();
        // Undoes the hour added for the end time, back to the first Monday.
        start.add(Calendar.HOUR_OF_DAY, -1);
        // Steps from that Monday: +0 Monday, +3 Thursday, +11 Monday two weeks later, +3 Thursday,
        // +11 Monday; five dates, as the count of 5 requires.
        for (int days : new int[]{0, 3, 11, 3, 11}) {
            start.add(Calendar.DAY_OF_MONTH, days);
            expected.add(day.format(start.getTime()));
        }
        assertEquals(expected, stored);
    }

    /** An event deleted elsewhere: saving shows the server's message, deleting says it failed; the form stays. */
    @Test
    public void changesToAnEventGoneFromTheServerShowWhyTheyFailed() {
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        String name = "Bake sale " + System.nanoTime();
        ((EditText) form.findViewById(R.id.event_name_edittext)).setText(name);
        pickPlace(form, R.id.location_panel, LocationsDialog.class, "Foyer", "Foyer");
        done(form);
        assertTrue(Host.waitFor(form::isFinishing));
        CreateEventActivity edit = openEdit(Robolectric.buildActivity(HomeActivity.class).setup().get(), name);
        // The event is deleted on the server by id while its edit form stays open with the old
        // data.
        String id = EventsController.getInstance().search(name).get(0).getEventId();
        assertTrue(new DeleteEventService().delete(id));

        done(edit);
        // Saving the stale form shows the server's message naming the missing event's id.
        assertTrue(Host.waitFor(() -> ("Couldn't find event " + id).equals(ShadowToast.getTextOfLatestToast())));
        // Deleting gives the same text again, so only a rise in the toast count can show a new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.delete_event_btn).performClick();
        confirm(edit);
        assertTrue(Host.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        assertEquals("Couldn't find event " + id, ShadowToast.getTextOfLatestToast());
        // Both failures leave the form open.
        assertFalse(edit.isFinishing());
    }

    /** Opens the agenda row's event details (for a result, as the agenda does) and its edit button. */
    private CreateEventActivity openEdit(HomeActivity home, String name) {
        assertTrue(Host.waitFor(() -> agenda(home).contains(name)));
        // Empties the queue of started activities so the follow below finds the event screen this
        // tap opens.
        while (shadowOf(home.getApplication()).getNextStartedActivity() != null) {
            // screens started earlier (a refreshed event screen) are not what this tap opens
        }
        RecyclerView list = agendaFragment(home).getView().findViewById(R.id.recycler_view);
        // Scrolls down half a screen at a time until a row shows the name; the wait above has
        // already found it in the agenda.
        while (Host.findText(list, name) == null) {
            list.scrollBy(0, list.getHeight() / 2);
        }
        View row = Host.findText(list, name);
        // The text view itself has no click handler; the first ancestor that has one is the row to
        // tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Sets the details field, so a later save through returnResults goes via this screen.
        EventDetailsActivity screen = details = Host.followForResult(home, EventDetailsActivity.class, detailsCode);
        assertTrue(Host.waitFor(() -> screen.findViewById(R.id.edit_fab).getVisibility() == View.VISIBLE));
        Host.click(screen.findViewById(R.id.edit_fab));
        // The edit form's request code is recorded in code[0].
        return Host.followForResult(screen, CreateEventActivity.class, code);
    }

    private void save(CreateEventActivity form, HomeActivity home) {
        done(form);
        returnResults(form, home);
    }

    /** The finished form's result goes to home, directly or through the event screen it was opened from. */
    private void returnResults(CreateEventActivity form, HomeActivity home) {
        // If the form does not finish, the latest toast becomes the failure message, showing why
        // it refused.
        assertTrue(ShadowToast.getTextOfLatestToast(), Host.waitFor(form::isFinishing));
        if (details == null) {
            // A form opened straight from home returns its result there.
            Host.giveResult(home, code[0], form);
        } else {
            // The form's result goes to the event screen first, and that screen's result goes on
            // to home with the code home opened it with.
            Host.giveResult(details, code[0], form);
            Host.giveResult(home, detailsCode[0], details);
        }
    }

    private void confirm(CreateEventActivity form) {
        // The confirm alert is tagged with its class name.
        Host.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.class.getName()) != null);
        Fragment alert = form.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.class.getName());
        Host.click(alert.getView().findViewById(R.id.positive_btn));
    }

    /** Types into the place or room search and taps the row showing the text (the typed text is the custom row). */
    private static void pickPlace(CreateEventActivity form, int panel, Class<?> dialog, String typed, String row) {
        form.findViewById(panel).performClick();
        Host.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag(dialog.getName()) != null);
        SearchPlaceDialog<?> search = (SearchPlaceDialog<?>) form.getSupportFragmentManager().findFragmentByTag(dialog.getName());
        ((EditText) search.getView().findViewById(R.id.edit_search)).setText(typed);
        RecyclerView list = search.getView().findViewById(R.id.list_locations);
        // Waits for the search to finish before looking for the row, so the list holds the results
        // for the typed text.
        Host.waitFor(() -> search.getView().findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        Host.clickRow(list, row);
    }

    /** Opens a repeat option screen from its panel, taps the row and hands the pick back. */
    private static void pickOption(EventRepeatMainActivity repeat, int panel, Class<? extends AppCompatActivity> screen, int row) {
        int[] optionCode = new int[1];
        repeat.findViewById(panel).performClick();
        AppCompatActivity option = Host.followForResult(repeat, screen, optionCode);
        ListView list = option.findViewById(R.id.list_view_repeat_event_options);
        // The row's view is built from the adapter and passed with its position, as a tap on that
        // row would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        done(option);
        Host.giveResult(repeat, optionCode[0], option);
    }

    private static void done(AppCompatActivity screen) {
        // The done button lives in the action bar's custom view, not in the layout.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button).performClick();
        // An always-true wait after the tap, so work the tap starts can run before the caller
        // checks the screen.
        Host.waitFor(() -> true);
    }

    /**
     * Returns the shown text of a TextView on the screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AgendaFragment agendaFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgendaFragment) {
                return (AgendaFragment) f;
            }
        }
        // Each caller needs the home screen to hold an agenda fragment.
        throw new AssertionError("no agenda");
    }

    /** The agenda's texts from the selected day on, scrolling its list down a few screens as a person would. */
    private static List<String> agenda(HomeActivity home) {
        RecyclerView list = agendaFragment(home).getView().findViewById(R.id.recycler_view);
        // Texts may repeat across screens as rows stay partly visible; callers only test
        // membership.
        List<String> shown = new ArrayList<>(Host.texts(list));
        for (int i = 0; i < 4; i++) {
            // Four more full-height scrolls cover about five screens of the agenda in total.
            list.scrollBy(0, list.getHeight());
            shown.addAll(Host.texts(list));
        }
        // Scrolls back up by the same total so later lookups start near the first screen.
        list.scrollBy(0, -4 * list.getHeight());
        return shown;
    }
}
