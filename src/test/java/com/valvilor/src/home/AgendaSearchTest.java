/*
 * A Robolectric test that opens the agenda search from the floating action menu, types queries
 * into the action bar field and reads the results panel. It covers a mixed-case match, no match,
 * an empty query, several words and opening a result. It ends by pressing back, which clears the
 * panel, hides the action bar and shows the menu again.
 */
package com.valvilor.src.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the agenda search the action button menu opens: it looks the typed words up in the
 * stored agenda, in any letter case, shows the finds by day and opens the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaSearchTest {

    @Test
    public void typedWordsFindStoredEventsInAnyCaseAndOpenThem() throws Exception {
        Host.startServer();
        HomeActivity home = Host.openHome("student@example.edu", "password123");
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.fab_menu);
        menu.toggle(false);
        // Waits for the menu to open before its search button is clicked.
        Host.waitFor(menu::isOpened);
        Host.click(home.findViewById(R.id.fab_search));
        // The search field sits in the action bar's custom view, which the search shows.
        EditText field = (EditText) home.getSupportActionBar().getCustomView().findViewById(R.id.edittext);
        assertTrue(home.getSupportActionBar().isShowing());
        assertEquals(View.GONE, menu.getVisibility());

        ViewGroup panel = (ViewGroup) home.findViewById(R.id.agenda_search_panel);
        // The mixed case checks that matching ignores letter case.
        field.setText("mACHINE");
        assertTrue(Host.waitFor(() -> Host.texts(panel).contains("Intro to Machine Learning")));
        field.setText("zzzq");
        assertTrue(Host.waitFor(() -> Host.texts(panel).contains("No events found")));
        field.setText("");
        // An empty query clears the panel at once, with no wait.
        assertEquals(0, panel.getChildCount());
        // Two partial words that both match one title.
        field.setText("week kick");
        assertTrue(Host.waitFor(() -> Host.texts(panel).contains("Welcome Week Kickoff")));
        Host.tap(panel, "Welcome Week Kickoff");
        EventDetailsActivity details = Host.follow(EventDetailsActivity.class);
        // The tapped result opens event details with its event id, e1.
        assertEquals("e1", details.getIntent().getStringExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY));

        home.onBackPressed();
        assertEquals(0, panel.getChildCount());
        assertFalse(home.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
