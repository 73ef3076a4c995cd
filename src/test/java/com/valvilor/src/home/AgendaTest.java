package com.valvilor.src.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.ui.adapters.agenda.AgendaWeekCalendarAdapter;
import com.valvilor.src.ui.fragments.home.AgendaFragment;
import com.valvilor.src.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job 9: the agenda tab, a list of days under a week strip and the month in view: a tapped day
 * brings its events to the top, the header folds the strip, the corner icon swaps in the
 * reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private HomeActivity home;
    private View agenda;

    @Before
    public void openHome() throws Exception {
        Host.startServer();
        home = Host.openHome("student@example.edu", "password123");
        agenda = agenda(home);
    }

    private List<String> tapDay(int days) {
        return tapDay(agenda, days);
    }

    private List<String> top() {
        return top(agenda);
    }

    /** Taps the day so many days from today in the agenda's week strip (swiped to it first). */
    static List<String> tapDay(View agenda, int days) {
        RecyclerView strip = (RecyclerView) agenda.findViewById(R.id.week_calendar);
        int position = AgendaWeekCalendarAdapter.POSITION_INITIAL_OFFSET + days;
        strip.scrollToPosition(position);
        Host.waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null);
        Host.click(strip.findViewHolderForAdapterPosition(position).itemView);
        return top(agenda);
    }

    /** The texts of the agenda list's rows, from the top. */
    static List<String> top(View agenda) {
        Host.waitFor(() -> true);
        return Host.texts(agenda.findViewById(R.id.recycler_view));
    }

    /** The home screen's agenda tab. */
    static View agenda(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgendaFragment).findFirst().get().getView();
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        int d = c.get(Calendar.DAY_OF_MONTH);
        return new SimpleDateFormat("MMMM d", Locale.US).format(c.getTime()) + DateUtils.getDayOfMonthSuffix(d);
    }

    private static String month(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime());
    }

    /** The rows under the day's header, which the list shows at its top. */
    private static List<String> rows(List<String> shown, int days) {
        assertTrue(shown.toString(), shown.get(0).startsWith(day(days) + " - "));
        int end = 1;
        while (end < shown.size() && !shown.get(end).matches("[A-Z][a-z]+ \\d+(st|nd|rd|th) - \\w+")) {
            end++;
        }
        return shown.subList(1, end);
    }

    @Test
    public void todayFirstThenATappedDayAndTheHeaderControls() {
        assertEquals(day(0) + " - Today", top().get(0));
        assertTrue(rows(top(), 0).containsAll(Arrays.asList("Welcome Week Kickoff", "Intro to Machine Learning")));
        assertTrue(rows(tapDay(1), 1).contains("Library Research Workshop"));
        tapDay(20);
        TextView month = (TextView) agenda.findViewById(R.id.current_date_view);
        assertEquals(month(20), month.getText().toString());

        // The event opens for a result, so home redraws its agenda after an edit there.
        tapDay(0);
        Host.tap(agenda.findViewById(R.id.recycler_view), "Welcome Week Kickoff");
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EventDetailsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("e1", opened.intent.getStringExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY));

        Host.click(agenda.findViewById(R.id.collapse_area));
        assertEquals(View.GONE, agenda.findViewById(R.id.week_calendar).getVisibility());
        Host.click(agenda.findViewById(R.id.collapse_area));
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.week_calendar).getVisibility());
        Host.click(agenda.findViewById(R.id.current_agenda_view));
        assertEquals(View.GONE, agenda.findViewById(R.id.agenda_month_container).getVisibility());
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_reminders_list).getVisibility());
        Host.click(agenda.findViewById(R.id.current_agenda_view));
        assertEquals(month(0), month.getText().toString());
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.agenda_month_container).getVisibility());
    }

    /** Each day lists what happens on it: an event past midnight on both days, an empty day a note. */
    @Test
    public void eachDayListsItsOwnEvents() {
        assertTrue(rows(tapDay(7), 7).contains("No events found"));
        assertTrue(rows(tapDay(8), 8).contains("Lakeside Hackathon"));
        assertTrue(rows(tapDay(9), 9).contains("Lakeside Hackathon"));
    }
}
