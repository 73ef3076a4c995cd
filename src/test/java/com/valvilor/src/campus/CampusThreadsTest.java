/*
 * Robolectric tests of the home screen's Campus tab, with a server started before each test and a
 * sign-out after each. The tests reach the tab in three ways: a push-opened broadcast,
 * HomeActivity.start with a thread id, or a plain activity build. They then read the tab's
 * ViewPager, where page 0 lists school events and the later pages are threads. Helpers find
 * fragments by type or by the pager's switcher tag, post a comment through a thread's bottom
 * panel, and pick a campus through the StringsListDialog. Every check waits on view text, because
 * loading is asynchronous.
 */
package com.valvilor.src.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.urbanairship.push.PushManager;
import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.fragments.CommentsFragment;
import com.valvilor.src.ui.fragments.home.CampusFragment;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.HashMap;

/**
 * Job 22: the Campus tab's school events and thread discussions, a pushed thread comment opening
 * home on its thread, and threads split by the campus picked. On a phone-tall screen, so the
 * events list shows the day's later events too, whatever the hour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class CampusThreadsTest {

    @Before
    public void startServer() throws Exception {
        Host.startServer();
    }

    @After
    public void signOut() {
        // Logging out after each test keeps a signed-in user from carrying over into the next
        // test.
        ActivityRouter.logout(null);
    }

    @Test
    public void pushedThreadCommentOpensHomeOnThatThread() {
        Host.signUp("s1", "thread" + System.nanoTime() + "@example.edu");
        Context app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        // The chain's single entry points at thread t2 by id and type; the test expects home to
        // open on that thread.
        push.putString("postable_chain", "[{\"postable_id\":\"t2\",\"postable_type\":\"ThreadDiscussion\"}]");
        push.putString("post_id", "p7");
        // The package and the category limit the broadcast to the app's own receiver.
        app.sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        HomeActivity home = Host.follow(HomeActivity.class);
        CampusFragment campus = fragment(home, CampusFragment.class);
        ViewPager pages = campus.getView().findViewById(R.id.viewpager);
        // The pager gets its adapter once the threads load; a current item above 0 shows that it
        // moved off the events page onto the thread.
        assertTrue(Host.waitFor(() -> pages.getAdapter() != null && pages.getCurrentItem() > 0));
        assertEquals("Housing and Roommates", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        CommentsFragment thread = page(campus);
        assertTrue(Host.waitFor(() -> shows(thread, "Looking for a roommate for next term, close to campus.")));

        String text = "Still looking? " + System.nanoTime();
        post(thread, text);
        assertTrue(Host.waitFor(() -> shows(thread, text)));
        // Page 0 lists school events and still loads after the thread page was shown first.
        pages.setCurrentItem(0);
        assertTrue(Host.waitFor(() -> Host.texts(campus.getView()).contains("Library Research Workshop")));
    }

    /**
     * Home opened on a thread the school's list doesn't have (Northgate's, for a Lakeside student)
     * loads the threads, stays on the events page and stops loading.
     */
    @Test
    public void homeOpenedOnAnUnlistedThreadLoadsTheThreadsOnce() throws Exception {
        Host.signUp("s1", "unlisted" + System.nanoTime() + "@example.edu");
        HomeActivity.start(RuntimeEnvironment.getApplication(), "t3", null);
        HomeActivity home = Host.follow(HomeActivity.class);
        CampusFragment campus = fragment(home, CampusFragment.class);
        ViewPager pages = campus.getView().findViewById(R.id.viewpager);
        View loading = loadingOverlay(campus.getView());
        // Waits until the pager has tabs and the tab's overlay is hidden.
        assertTrue(Host.waitFor(() -> pages.getAdapter() != null && loading.getVisibility() == View.GONE));
        // Kept so the test can later check that a second load didn't replace the adapter.
        Object tabs = pages.getAdapter();
        // Ten rounds of a 50 ms sleep, with pending work run after each, give any repeated load
        // about 500 ms to show up.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Host.waitFor(() -> true);
        }
        assertEquals(View.GONE, loading.getVisibility());
        // The same adapter object means the threads loaded once; 3 pages and item 0 mean the pager
        // stayed on the events page.
        assertSame(tabs, pages.getAdapter());
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    /** The Campus tab's own loading overlay, outside its pager (whose pages have their own). */
    private static View loadingOverlay(View view) {
        // Searches depth first and returns the first view with this id, or null if none is found.
        if (view.getId() == R.id.progress_bar_layout) {
            return view;
        }
        // The loop never enters a ViewPager, so a page's own overlay with the same id is never
        // returned; for a view that isn't a ViewGroup the loop doesn't run.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ViewPager) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = loadingOverlay(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** At a school of several campuses, the campus picked narrows the events and the threads' posts. */
    @Test
    public void campusPickedNarrowsEventsAndThreadPosts() throws Exception {
        Host.signUp("s3", "campus" + System.nanoTime() + "@northgate.example.edu");
        // A to-do due a day ahead (86,400,000 ms), with a zone-offset timestamp, is created
        // through the reminders API so the test can show that the events list leaves it out.
        ApiBuilder.obtainRemindersService().createReminder("My own to-do", false, DateUtils.convertDateToText(
                new Date(System.currentTimeMillis() + 86400000L), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"), false, new HashMap<String, String>()).execute();
        // Home is built and set up directly rather than followed from a start intent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CampusFragment campus = fragment(home, CampusFragment.class);
        ViewPager pages = campus.getView().findViewById(R.id.viewpager);
        assertTrue(Host.waitFor(() -> Host.texts(campus.getView()).contains("Robotics Demo Day")));
        assertFalse(Host.texts(campus.getView()).contains("My own to-do")); // school events only, not the user's to-dos
        pickCampus(home, campus, "Downtown Campus");
        // Late in the day the first rows already show the Downtown event: the list reloads first.
        assertTrue(Host.waitFor(() -> Host.texts(campus.getView()).contains("Downtown Coffee Social")
                && !Host.texts(campus.getView()).contains("Robotics Demo Day")));

        pages.setCurrentItem(1);
        // Page 1 is the thread titled Northgate Feed.
        assertEquals("Northgate Feed", pages.getAdapter().getPageTitle(1));
        CommentsFragment thread = page(campus);
        String text = "Downtown lunch? " + System.nanoTime();
        post(thread, text);
        assertTrue(Host.waitFor(() -> shows(thread, text)));
        // Once North Campus is picked, the post made under Downtown must be gone after the refresh
        // ends; checking isRefreshing keeps the test from passing on a list that is still loading.
        pickCampus(home, campus, "North Campus");
        SwipeRefreshLayout loading = thread.getView().findViewById(R.id.swipe_refresh_layout);
        assertTrue(Host.waitFor(() -> !loading.isRefreshing() && !shows(thread, text)));
        // All Campuses brings back the posts of every campus, including the Downtown one.
        pickCampus(home, campus, "All Campuses");
        assertTrue(Host.waitFor(() -> shows(thread, text)));
    }

    private static void post(CommentsFragment thread, String text) {
        View panel = thread.getView().findViewById(R.id.bottom_panel);
        ((EditText) panel.findViewById(R.id.comment_editview)).setText(text);
        // Posting needs a text in the panel's edit view before submit is clicked.
        Host.click(panel.findViewById(R.id.comment_submit_btn));
    }

    /** Taps the campus filter and the campus in the list it opens. */
    private static void pickCampus(HomeActivity home, CampusFragment campus, String name) {
        Host.click(campus.getView().findViewById(R.id.campus_filter_tv));
        // The dialog is added under this tag asynchronously, so the test waits for it before
        // reading it.
        Host.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("StringsListDialog") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("StringsListDialog");
        android.widget.ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicks every row whose item equals the name, handing over a real row view from the
        // adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Lets the work started by the pick run before callers check the lists.
        Host.waitFor(() -> true);
    }

    /** The comments of the thread page the pager shows. */
    private static CommentsFragment page(CampusFragment campus) {
        ViewPager pages = campus.getView().findViewById(R.id.viewpager);
        // A page's fragment exists only after the pager has created it with a view, so the test
        // waits first.
        Host.waitFor(() -> fragmentAt(campus, pages.getCurrentItem()) != null);
        return (CommentsFragment) fragmentAt(campus, pages.getCurrentItem());
    }

    private static Fragment fragmentAt(CampusFragment campus, int position) {
        ViewPager pages = campus.getView().findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>", so a
        // page is found by building that tag.
        Fragment f = campus.getChildFragmentManager().findFragmentByTag("android:switcher:" + pages.getId() + ":" + position);
        // A fragment without a view counts as missing, so callers never read the views of a page
        // that isn't attached.
        return f != null && f.getView() != null ? f : null;
    }

    private static boolean shows(CommentsFragment thread, String text) {
        // Only the thread's list is read, not the bottom panel's edit view, which holds the same
        // text before it is posted.
        return Host.texts(thread.getView().findViewById(R.id.recycler_view)).contains(text);
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        // Returns the first fragment of the type, or fails the test with an AssertionError if none
        // is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
