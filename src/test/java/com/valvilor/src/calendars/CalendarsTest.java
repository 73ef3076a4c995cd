/*
 * Robolectric tests that drive the calendar screens against a server started through Host before
 * each test. Each test signs a fresh user up at a school and opens the calendar list. It then
 * works the type, search or campus filters, the details page or the password screen through real
 * views. Helpers read the list's adapter for calendar names in order, tap a row by its text, and
 * ask the calendar service directly whether a calendar is subscribed, so checks cover both the
 * screen and the server's stored state. Every check of loaded content goes through Host.waitFor,
 * because loading is asynchronous.
 */
package com.valvilor.src.calendars;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.activities.calendar.CalendarActivity;
import com.valvilor.src.activities.calendar.CalendarDetailsActivity;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.PaginatedAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Calendars (job 19): More → Calendars lists the school's calendars with type, campus and search
 * filters; a calendar's page lists its events and toggles the subscription; a locked calendar asks
 * for its password first.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test talks to a server that Host has started for it.
        Host.startServer();
    }

    /** Signs a new user up at the school and opens More → Calendars. */
    private static CalendarActivity openCalendars(String school) {
        // The nanoTime suffix gives each sign-up a different address, so repeated runs don't reuse
        // an existing account.
        Host.signUp(school, "calendars" + System.nanoTime() + "@example.edu");
        Host.openMore("Calendars");
        CalendarActivity screen = Host.follow(CalendarActivity.class);
        // The list fills after the screen opens, so waiting for a first name keeps callers from
        // reading an empty adapter.
        assertTrue(Host.waitFor(() -> !names(screen).isEmpty()));
        return screen;
    }

    /** The calendars the list holds, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> names(CalendarActivity screen) {
        PaginatedAdapter<Calendar, ?> adapter = (PaginatedAdapter<Calendar, ?>) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter();
        List<String> out = new ArrayList<>();
        // Reads until getItem returns null instead of using a count; with four calendars the loop
        // reads indexes 0 to 3 and stops at 4.
        for (int i = 0; adapter.getItem(i) != null; i++) {
            out.add(adapter.getItem(i).getName());
        }
        return out;
    }

    private static void tap(CalendarActivity screen, String name) {
        // Waits until the row's text is in the view tree before clicking, since findText would
        // otherwise return null and the click would throw.
        assertTrue(Host.waitFor(() -> Host.findText(screen.getWindow().getDecorView(), name) != null));
        Host.findText(screen.getWindow().getDecorView(), name).performClick();
    }

    private static boolean subscribed(String name) throws Exception {
        // Asks the server by name, passing null or zero for the other query arguments, and reads
        // the first calendar returned, so the name must be one that the search returns first.
        return ApiBuilder.getInstance().obtainCalendarService().getCalendars(null, 0, name, null).execute().body().getCalendars().get(0).isSubscribed();
    }

    @Test
    public void openACalendarSeeItsEventsAndSubscribe() throws Exception {
        CalendarActivity screen = openCalendars("s1");
        // The expected string fixes the order as well as the names of school s1's calendars.
        assertEquals("[Academic Calendar, Lakeside Athletics, Arts and Culture, Student Union Council]", names(screen).toString());
        tap(screen, "Lakeside Athletics");
        CalendarDetailsActivity details = Host.follow(CalendarDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(details).contains("Swim Meet")));
        TextView subscribe = (TextView) details.findViewById(R.id.subscribe_btn);
        assertEquals("Subscribe", subscribe.getText().toString());
        // The server state is checked next to the button label, so the test shows that the toggle
        // reached the server and did not only change the view.
        assertFalse(subscribed("Lakeside Athletics"));

        // Each click flips the state, so the second click undoes the first and returns both the
        // label and the server to unsubscribed.
        subscribe.performClick();
        assertTrue(Host.waitFor(() -> "Subscribed".equals(subscribe.getText().toString())));
        assertTrue(subscribed("Lakeside Athletics"));
        subscribe.performClick();
        assertTrue(Host.waitFor(() -> "Subscribe".equals(subscribe.getText().toString())));
        assertFalse(subscribed("Lakeside Athletics"));
    }

    @Test
    public void typeFilterAndSearchNarrowTheList() {
        CalendarActivity screen = openCalendars("s1");
        screen.findViewById(R.id.filter_clickable_area).performClick();
        // The condition is true at once; the call only lets pending UI work run so the filter
        // dialog exists before it is read.
        Host.waitFor(() -> true);
        // The type list is taken as the first child of the dialog's content view, not through an
        // AlertDialog accessor.
        ListView types = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Position 2 of the type list is Athletics, as the label check below confirms.
        types.performItemClick(null, 2, 2);
        assertTrue(Host.waitFor(() -> names(screen).toString().equals("[Lakeside Athletics]")));
        assertEquals("Athletics", ((TextView) screen.findViewById(R.id.filter_name)).getText().toString());

        // Opens the search field; the typed text then narrows the list, which is already filtered
        // to Athletics.
        screen.findViewById(R.id.search_float_btn).performClick();
        ((TextView) screen.findViewById(R.id.edittext)).setText("galleries");
        // No Athletics calendar matches "galleries", so the type filter and the search together
        // leave the list empty.
        assertTrue(Host.waitFor(() -> names(screen).isEmpty()));
        // Reopens the type picker and picks its first row, which drops the Athletics narrowing
        // while the search text stays.
        screen.findViewById(R.id.filter_clickable_area).performClick();
        Host.waitFor(() -> true);
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // "galleries" is in the description of Arts and Culture only.
        assertTrue(Host.waitFor(() -> names(screen).toString().equals("[Arts and Culture]")));
    }

    /** A school with several campuses shows the campus picker; a calendar of no campus shows on every campus. */
    @Test
    public void campusFilter() {
        CalendarActivity screen = openCalendars("s3");
        // Both calendars show before any campus is picked.
        assertEquals("[Northgate Events, Downtown Campus Life]", names(screen).toString());
        screen.findViewById(R.id.campus_clickable_area).performClick();
        Host.waitFor(() -> true);
        AlertDialog campuses = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the campus list is North Campus; row 0 holds some other entry that this test
        // doesn't check.
        assertEquals("North Campus", campuses.getListView().getAdapter().getItem(1).toString());
        campuses.getListView().performItemClick(null, 1, 1);
        // Downtown Campus Life drops out once North Campus is picked, while Northgate Events
        // stays.
        assertTrue(Host.waitFor(() -> names(screen).toString().equals("[Northgate Events]")));
        // The picked campus's name replaces the campus filter label.
        assertEquals("North Campus", ((TextView) screen.findViewById(R.id.campus_filter)).getText().toString());
    }

    @Test
    public void lockedCalendarAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        CalendarActivity screen = openCalendars("s1");
        tap(screen, "Student Union Council");
        // Tapping a locked calendar starts the password screen for a result instead of opening
        // details. The started intent is kept to build that screen and to hand its result back.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        PasswordProtectedActivity ask = Robolectric.buildActivity(PasswordProtectedActivity.class, asked).setup().get();
        // Unlocking with an empty field sets an error on the field instead of closing the screen.
        ask.findViewById(R.id.unlock_btn).performClick();
        assertEquals("Please enter the password", ((TextView) ask.findViewById(R.id.password)).getError().toString());

        ((TextView) ask.findViewById(R.id.password)).setText("council");
        ask.findViewById(R.id.unlock_btn).performClick();
        // A wrong password shows a toast, and the screen stays open.
        assertTrue(Host.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ask.isFinishing());

        ((TextView) ask.findViewById(R.id.password)).setText("union2024");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(ask::isFinishing));
        // Robolectric doesn't deliver activity results on its own, so the password screen's result
        // code and intent are passed back to the list, which then opens the details.
        shadowOf(screen).receiveResult(asked, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        CalendarDetailsActivity details = Host.follow(CalendarDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(details).contains("Council Meeting")));
        // The calendar can be subscribed once it has been unlocked.
        details.findViewById(R.id.subscribe_btn).performClick();
        assertTrue(Host.waitFor(() -> "Subscribed".equals(((TextView) details.findViewById(R.id.subscribe_btn)).getText().toString())));
    }
}
