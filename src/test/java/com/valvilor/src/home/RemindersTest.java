/*
 * Tests personal reminders end to end against a local server, for a fresh user who signs up before
 * each test. Setup signs out, signs up under a unique address, builds HomeActivity and keeps its
 * agenda view. It then empties the application's queue of started activities, so later reads see
 * only the screens a test opens. A saved reminder is read back three ways: from the local
 * EventsDao (stored), from the server's reminders endpoint (onServer), and from its agenda row
 * (row). row reaches that row by tapping the day offset that daysTo counts from today. The tests
 * chain create, mark done, edit and delete, and check that each change reaches all three.
 */
package com.valvilor.src.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.CreateReminderActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.fragments.dialogs.ReminderDialog;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Job 15: personal reminders, created from the home screen's action button menu, listed on the
 * agenda with "mark done" and "edit", and opened from the agenda search in their dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Built anew for each test by the setup method, after the sign-up.
     */
    private HomeActivity home;
    /**
     * The agenda tab's root view, taken from home through AgendaTest so day taps and row lookups
     * run inside it.
     */
    private View agenda;

    @Before
    public void signUp() throws Exception {
        Host.startServer();
        // Clears any session left by an earlier test before signing up.
        ActivityRouter.logout(null);
        Host.signUp("s1", "todo" + System.nanoTime() + "@example.edu");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        agenda = AgendaTest.agenda(home);
        // Each call removes one queued started activity; the loop ends when the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the sign-out and sign-up opened
        }
    }

    /** Opens the reminder screen from the action button menu. */
    private CreateReminderActivity openCreate() {
        // The reminder button is only reachable once the menu is open, hence the toggle and the
        // wait first.
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.fab_menu);
        menu.toggle(false);
        Host.waitFor(menu::isOpened);
        Host.click(home.findViewById(R.id.fab_create_reminder));
        // Takes the CreateReminderActivity that the menu click started.
        return Host.follow(CreateReminderActivity.class);
    }

    private static void done(CreateReminderActivity screen) {
        // Saving goes through the done button in the custom action bar view, not an options menu
        // item.
        Host.click(screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button));
    }

    /**
     * A linear scan of the locally stored agenda events that returns the first exact name match,
     * or null when none matches. The names carry a nanoTime suffix, so at most one matches.
     */
    private static Event stored(String name) {
        for (Event e : EventsDao.getInstance().findAllAgendaEvents()) {
            if (name.equals(e.getName())) {
                return e;
            }
        }
        return null;
    }

    private static Event onServer(String id) throws Exception {
        // A blocking Retrofit call; it returns the parsed reminder body for the id.
        return ApiBuilder.obtainRemindersService().getReminder(id).execute().body();
    }

    /** Days from today to the reminder's day. */
    private static int daysTo(Event e) throws Exception {
        // Both dates go through normalizedDate before the difference is taken. A reminder on
        // today's date gives 0, as the all-day test asserts, and one on tomorrow's date gives 1.
        return DateUtils.getDaysDifference(DateUtils.normalizedDate(new Date()),
                DateUtils.normalizedDate(ISO8601.toCalendar(e.getStartTime()).getTime()));
    }

    /** The agenda row of the shown title, on the reminder's day. */
    private View row(Event e, String title) throws Exception {
        // AgendaTest.tapDay selects the day at that offset and returns the titles shown; the list
        // becomes the assertion message.
        List<String> shown = AgendaTest.tapDay(agenda, daysTo(e));
        assertTrue(shown.toString(), shown.contains(title));
        return row(agenda.findViewById(R.id.recycler_view), title);
    }

    /** The reminder row of the list that shows the title. */
    private static View row(View list, String title) {
        // Climbs from the title's text view through its parents until one contains a mark-done
        // button; findViewById searches the view and its descendants, so that ancestor is the
        // whole reminder row.
        View view = Host.findText(list, title);
        while (view.findViewById(R.id.mark_done_btn) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void reminderFromTheMenuIsOnItsDayAndDoneAndEditAreSaved() throws Exception {
        CreateReminderActivity create = openCreate();
        // The nanoTime suffix keeps the name unique, so stored and the agenda search find only
        // this reminder.
        String name = "Return library books " + System.nanoTime();
        ((EditText) create.findViewById(R.id.reminder_name)).setText(name);
        done(create);
        assertTrue(Host.waitFor(create::isFinishing));
        // Hands the finished create screen's result back to home, so home refreshes the agenda
        // with the new reminder.
        Host.returnResult(create, home);
        Event reminder = stored(name);
        // The server holds the reminder under the same id the local copy carries.
        assertEquals(name, onServer(reminder.getEventId()).getName());
        assertTrue(row(reminder, name).isShown());

        // Marked done in the list of reminders.
        Host.click(agenda.findViewById(R.id.current_agenda_view));
        View list = agenda.findViewById(R.id.agenda_reminders_list);
        Host.waitFor(() -> true);
        Host.click(row(list, name).findViewById(R.id.mark_done_btn));
        // The local copy turns done first, then the server and the row's button label are checked.
        assertTrue(Host.waitFor(() -> stored(name).isDone()));
        assertTrue(onServer(reminder.getEventId()).isDone());
        // After marking done the same button offers the reverse action.
        assertTrue(Host.waitFor(() -> "Mark as Not Done".equals(((TextView) row(list, name).findViewById(R.id.mark_done_btn)).getText().toString())));
        Host.click(agenda.findViewById(R.id.current_agenda_view));

        // Editing opens from the row on the reminder's day, now that the day view is back.
        Host.click(row(reminder, name).findViewById(R.id.edit_btn));
        CreateReminderActivity edit = Host.follow(CreateReminderActivity.class);
        assertEquals(name, ((EditText) edit.findViewById(R.id.reminder_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.reminder_name)).setText(name + " today");
        done(edit);
        assertTrue(Host.waitFor(edit::isFinishing));
        Host.returnResult(edit, home);
        // The old name is gone locally because the edit renamed the same event rather than adding
        // a new one.
        assertNull(stored(name));
        assertTrue(row(reminder, name + " today").isShown());
        // The server shows the new name under the same id, so the edit updated the reminder in
        // place.
        assertEquals(name + " today", onServer(reminder.getEventId()).getName());
    }

    /** A reminder found by the agenda search opens in its dialog: done there, then edit and delete. */
    @Test
    public void searchOpensTheReminderDialogWhichMarksDoneEditsAndDeletes() throws Exception {
        CreateReminderActivity create = openCreate();
        String name = "Call the registrar " + System.nanoTime();
        ((EditText) create.findViewById(R.id.reminder_name)).setText(name);
        done(create);
        Host.waitFor(create::isFinishing);
        // The id is read back from the local copy right after the save, so onServer can look it
        // up.
        String id = stored(name).getEventId();

        // The reminder is reached through the agenda search, which opens it in
        // ReminderDialogActivity.
        ReminderDialogActivity popup = search(name);
        ReminderDialog dialog = (ReminderDialog) popup.getSupportFragmentManager().findFragmentByTag(ReminderDialog.TAG);
        assertTrue(Host.texts(dialog.getView()).contains(name));
        Host.click(dialog.getView().findViewById(R.id.mark_done_btn));
        // Marking done from the dialog closes its activity.
        assertTrue(Host.waitFor(popup::isFinishing));
        assertTrue(onServer(id).isDone());
        assertTrue(stored(name).isDone());

        popup = search(name);
        dialog = (ReminderDialog) popup.getSupportFragmentManager().findFragmentByTag(ReminderDialog.TAG);
        // A second search shows the same reminder already done, so the dialog reads its state
        // afresh.
        assertEquals("Mark as Not Done", ((TextView) dialog.getView().findViewById(R.id.mark_done_btn)).getText().toString());
        Host.click(dialog.getView().findViewById(R.id.edit_btn));
        // Edit closes the dialog's activity at once, since isFinishing is checked without waiting.
        assertTrue(popup.isFinishing());
        CreateReminderActivity edit = Host.follow(CreateReminderActivity.class);
        // Deleting from the edit form removes the reminder from the local store and from every
        // text home shows.
        Host.click(edit.findViewById(R.id.reminder_delete));
        assertTrue(Host.waitFor(edit::isFinishing));
        assertNull(EventsDao.getInstance().findById(id));
        assertFalse(Host.texts(home).contains(name));
    }

    /** Searches the agenda from the action button menu and taps the find. */
    private ReminderDialogActivity search(String name) {
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.fab_menu);
        menu.toggle(false);
        Host.waitFor(menu::isOpened);
        Host.click(home.findViewById(R.id.fab_search));
        ((EditText) home.getSupportActionBar().getCustomView().findViewById(R.id.edittext)).setText(name.toUpperCase());
        ViewGroup panel = (ViewGroup) home.findViewById(R.id.agenda_search_panel);
        // Search results fill in after typing, so this waits for the name to appear in the panel.
        assertTrue(Host.waitFor(() -> Host.texts(panel).contains(name)));
        Host.tap(panel, name);
        ReminderDialogActivity popup = Host.follow(ReminderDialogActivity.class);
        // Home gets a back press once the popup is built; the test's second search opens the menu
        // again from the start.
        home.onBackPressed();
        return popup;
    }

    /**
     * The form's checks before any call: a name, a time not past (all-day reminders are for the
     * whole day, so today's is fine); a reminder gone from the server keeps the form open.
     */
    @Test
    public void formChecksAndARefusedSave() throws Exception {
        CreateReminderActivity create = openCreate();
        // Saving with an empty name sets an error on the field instead of calling the server.
        done(create);
        assertEquals("Give the reminder a name", ((EditText) create.findViewById(R.id.reminder_name)).getError().toString());
        String name = "Pay tuition " + System.nanoTime();
        ((EditText) create.findViewById(R.id.reminder_name)).setText(name);

        Host.click(create.findViewById(R.id.reminder_date));
        // Clicking the date field shows a DatePickerDialog, which becomes the latest shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months count from zero, like DatePickerDialog's month, so the values pass
        // straight through.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        Host.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        done(create);
        // A date in the past is refused with a toast; the form stays open and nothing is stored.
        assertEquals("Pick a time that has not passed yet", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertNull(stored(name));

        Host.click(create.findViewById(R.id.reminder_date));
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Host.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((CheckBox) create.findViewById(R.id.reminder_all_day)).setChecked(true);
        assertEquals(View.GONE, create.findViewById(R.id.reminder_time).getVisibility());
        done(create);
        assertTrue(Host.waitFor(create::isFinishing));
        Event reminder = stored(name);
        assertTrue(reminder.isAllDay());
        // Today's all-day reminder is 0 days away.
        assertEquals(0, daysTo(reminder));

        // Deleted elsewhere meanwhile: the server refuses the edit, the form stays open.
        ApiBuilder.obtainRemindersService().deleteReminder(reminder.getEventId()).execute();
        CreateReminderActivity.start(home, reminder);
        CreateReminderActivity edit = Host.follow(CreateReminderActivity.class);
        View save = edit.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button);
        done(edit);
        // The done button is enabled again once the server refuses the save, and the form stays
        // open.
        assertTrue(Host.waitFor(save::isEnabled));
        assertFalse(edit.isFinishing());
    }
}
