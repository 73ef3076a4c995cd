/*
 * Drives the signed-in home screen under Robolectric against a server that Host starts before each
 * test. The tests cover the tab contents after sign-in, the floating action menu's routes to the
 * create screens, the Lists filter and More campus pickers, a push-opened broadcast and an expired
 * session. Each test builds HomeActivity itself after a Host sign-in or sign-up. Most checks
 * assert the boolean from Host.waitFor, so content that arrives after the screen is built can
 * still satisfy them. pick and find let a test choose a row in a shown list dialog: pick locates
 * the dialog fragment by tag, find walks its views depth-first to the first ListView, and pick
 * clicks the row whose item text matches.
 */
package com.valvilor.src.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.urbanairship.push.PushManager;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.CreateEventActivity;
import com.valvilor.src.activities.CreateReminderActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.SubscribeListService;
import com.valvilor.src.ui.fragments.home.CampusFragment;
import com.valvilor.src.ui.fragments.dialogs.PopoverDialog;
import com.valvilor.src.ui.fragments.dialogs.StringsListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Job 8: the home screen after sign-in, its five tabs, the action button menu, the filter bar's
 * dialogs and the broadcasts it listens to while shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test, so sign-in and each tab's loading have a server to reach.
     */
    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @Test
    public void afterSignInEveryTabShowsWhatTheServerHolds() {
        // Host.openHome signs in with these credentials and returns the built home screen.
        HomeActivity home = Host.openHome("student@example.edu", "password123");
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        // The agenda is the tab selected when home first opens.
        assertEquals(HomeActivity.AGENDA_TAB_INDEX, tabs.getCurrentTab());
        // Agenda (the user's calendar and group events), Lists, Campus (its discussions),
        // Announcements, More.
        List<String> expected = Arrays.asList("Welcome Week Kickoff", "Intro to Machine Learning", "Outdoor Adventure Club",
                "Housing and Roommates", "Welcome to Lakeside!", "Explore Campus");
        // The assertion message is the whole list of texts on screen, so a failure shows what was
        // shown instead of the expected titles.
        assertTrue(Host.texts(home).toString(), Host.waitFor(() -> Host.texts(home).containsAll(expected)));

        // Picking the tab moves the ViewPager to the same index, which is why the pager's item is
        // checked against the tab constant.
        tabs.setCurrentTab(HomeActivity.LISTS_TAB_INDEX);
        assertEquals(HomeActivity.LISTS_TAB_INDEX, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // On Lists the action button menu is hidden and the list search button is shown in its
        // place.
        assertEquals(View.GONE, home.findViewById(R.id.fab_menu).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_lists_search).getVisibility());
        // The filter label is filled once the groups load, and it reads "All Groups" until the
        // user narrows it.
        assertTrue(Host.waitFor(() -> "All Groups".equals(((TextView) home.findViewById(R.id.filter_name)).getText().toString())));
    }

    /** The menu's main button opens event creation when it closes the menu, not a tap outside. */
    @Test
    public void actionButtonMenuOpensCreateEventAndCreateReminder() {
        Host.signIn("student@example.edu", "password123");
        // setup() takes the activity through create, start and resume, so the menu is laid out and
        // usable.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FloatingActionMenu menu = (FloatingActionMenu) home.findViewById(R.id.fab_menu);
        // toggle(false) opens or closes the menu without animation, so its state changes without
        // waiting for an animation to finish.
        menu.toggle(false);
        assertTrue(Host.waitFor(menu::isOpened));
        // A touch-down at (10, 10) on the frame behind the menu counts as a tap outside it.
        home.findViewById(R.id.frame_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(Host.waitFor(() -> !menu.isOpened()));
        // Closing by a tap outside must start no activity at all.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Opening the menu and toggling it shut again through its own button is the path that
        // starts event creation.
        menu.toggle(false);
        Host.waitFor(menu::isOpened);
        menu.toggle(false);
        Host.waitFor(() -> !menu.isOpened());
        ShadowActivity.IntentForResult create = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CreateEventActivity.class.getName(), create.intent.getComponent().getClassName());
        // The test expects CreateEventActivity to be started for result with exactly this request
        // code.
        assertEquals(116, create.requestCode);

        menu.toggle(false);
        Host.waitFor(menu::isOpened);
        // The reminder button closes the menu at once, since isOpened is checked without waiting.
        Host.click(home.findViewById(R.id.fab_create_reminder));
        assertFalse(menu.isOpened());
        ShadowActivity.IntentForResult reminder = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CreateReminderActivity.class.getName(), reminder.intent.getComponent().getClassName());
        // Only the reminder screen was queued, so closing the menu through the reminder button
        // starts no event creation.
        assertNull("closing the menu that way creates no event", shadowOf(home).getNextStartedActivityForResult());
    }

    /** The Lists tab's filter picks the user's groups; the More tab's campus picks its pages. */
    @Test
    public void filterBarNarrowsTheGroupsAndTheCampusNarrowsTheMorePages() {
        // The nanoTime suffix gives each run a new address, so sign-up never collides with an
        // earlier account.
        Host.signUp("s1", "filters" + System.nanoTime() + "@example.edu");
        // The new user joins one list before home is built, so "My Groups" has a group to keep.
        new SubscribeListService().subscribe("l2", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(HomeActivity.LISTS_TAB_INDEX);
        assertTrue(Host.waitFor(() -> Host.texts(home).containsAll(Arrays.asList("Outdoor Adventure Club", "Residence Life"))));
        Host.click(home.findViewById(R.id.filter_clickable_area));
        // "My Groups" is chosen from the PopoverDialog opened by the filter area.
        pick(home, PopoverDialog.class.getSimpleName(), "My Groups");
        assertEquals("My Groups", ((TextView) home.findViewById(R.id.filter_name)).getText().toString());
        // The unjoined group leaves the list once the narrowed data arrives, while the joined one
        // stays.
        assertTrue(Host.waitFor(() -> !Host.texts(home).contains("Residence Life")));
        assertTrue(Host.texts(home).contains("Outdoor Adventure Club"));

        // A school with several campuses: the bar offers them on the More tab.
        Host.signUp("s3", "campus" + System.nanoTime() + "@example.edu");
        HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) other.findViewById(android.R.id.tabhost)).setCurrentTab(HomeActivity.MORE_TAB_INDEX);
        assertTrue(Host.waitFor(() -> Host.texts(other).containsAll(Arrays.asList("North Campus Gym", "Downtown Shuttle"))));
        Host.click(other.findViewById(R.id.campus_clickable_area));
        // Choosing "Downtown Campus" narrows the More pages: the North page disappears, while the
        // Downtown page and "Calendars" remain.
        pick(other, StringsListDialog.class.getSimpleName(), "Downtown Campus");
        assertEquals("Downtown Campus", ((TextView) other.findViewById(R.id.campus_filter)).getText().toString());
        assertTrue(Host.waitFor(() -> !Host.texts(other).contains("North Campus Gym")));
        assertTrue(Host.texts(other).containsAll(Arrays.asList("Downtown Shuttle", "Calendars")));
    }

    /** Taps the row of the shown list dialog that reads text. */
    static void pick(HomeActivity home, String tag, String text) {
        // The dialog appears after the click, so this waits for a fragment under the tag before
        // reading it.
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        // The list is searched for inside the dialog window's decor view, not the activity's
        // views.
        ListView list = find(dialog.getDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows match on String.valueOf of the adapter item, that is its toString, so an item
            // only matches if its string form equals text exactly.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // No row view is passed; the position doubles as the item id.
                list.performItemClick(null, i, i);
                // Called with an always-true condition; its result is ignored.
                Host.waitFor(() -> true);
                return;
            }
        }
        // Reached only when no adapter item's string form equals text.
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search in child order that returns the first ListView it meets, the view itself
     * included, or null. A view that is not a ViewGroup ends the loop at once.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * While home is shown it opens a tapped discussion comment itself; an expired session signs
     * the user out.
     */
    @Test
    public void aCommentPushWhileShownAndAnExpiredSession() {
        Host.signIn("student@example.edu", "password123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A tapped push for a discussion comment, while home is open: home shows that discussion.
        Bundle payload = new Bundle();
        // The push names one ThreadDiscussion as the postable chain and a post id inside it; home
        // opens that discussion from these two extras.
        payload.putString("postable_chain", "[{\"postable_id\":\"t2\",\"postable_type\":\"ThreadDiscussion\"}]");
        payload.putString("post_id", "p3");
        // The category and package are the app's own, so only this app's receivers get the
        // broadcast, home's among them.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                .addCategory(home.getPackageName()).setPackage(home.getPackageName())
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, payload));
        Host.waitFor(() -> true);
        // Home switches its pager to the events tab index, where the campus discussions live.
        assertEquals(HomeActivity.EVENTS_TAB_INDEX, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        CampusFragment campus = (CampusFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CampusFragment).findFirst().get();
        ViewPager threads = (ViewPager) campus.getView().findViewById(R.id.viewpager);
        // The campus fragment's inner pager lands on the thread whose title matches the pushed
        // discussion.
        assertTrue(Host.waitFor(() -> "Housing and Roommates".equals(campus.getTabsAdapter().getPageTitle(threads.getCurrentItem()))));
        assertNull("home took it; no second home opens", shadowOf(home).getNextStartedActivity());

        // The user and token are saved again with an expiry in the past, so the next home screen
        // sees an expired session.
        UserWrapper.saveUser(UserWrapper.getLoggedUser(), UserWrapper.getSessionToken(), "2001-01-01T00:00:00Z");
        // Android skips the later steps of a screen that finishes while it is created.
        HomeActivity expired = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(expired.isFinishing());
        // Signing out leaves the stored session token as an empty string.
        assertEquals("", UserWrapper.getSessionToken());
        assertEquals(SplashActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }
}
