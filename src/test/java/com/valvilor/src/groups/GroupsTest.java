/*
 * Robolectric tests that drive the home screen's Lists tab and the group page against the test
 * server started by Host. After each step they check both what the screen shows and what the
 * server returns for the group through the list service. Each test signs up a new user, and setup
 * builds the home screen and waits until the Lists adapter holds more than two rows. The helpers
 * find a group's position by its shown name, build that row's view through the adapter, and click
 * either the whole row or its subscribe panel. The group ids l1, l2 and l4 are the server's ids.
 */
package com.valvilor.src.groups;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttendeesListActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.PasswordProtectedActivity;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.ListsAdapter;
import com.valvilor.src.ui.fragments.ListIndividualFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Groups (job 18): the Lists tab of the home screen, joining and leaving, the group page with its
 * About tab and members, and locked groups behind their password.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Built fresh in setup for each test; every helper reaches the Lists adapter through it.
     */
    private HomeActivity home;

    @Before
    public void signUp() throws Exception {
        Host.startServer();
        // System.nanoTime() gives each test its own address, so each test starts as a new user
        // with no joins; the first test asserts that l2 is not joined yet.
        Host.signUp("s1", "groups" + System.nanoTime() + "@example.edu");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // tap and row read the adapter, so the rows must be loaded first; the assertion fails if
        // the count never passes two within Host.waitFor's wait.
        assertTrue(Host.waitFor(() -> home.getListsValvilorFragment().getListIndividualFragment().getAdapter().getCount() > 2));
    }

    /** The server's copy of a group as the signed-in user sees it. */
    private static ValvilorList server(String id) throws Exception {
        // The call runs on the test thread. In Retrofit, body() is null for a non-success
        // response, and a caller's isSubscribed() would then throw.
        return ApiBuilder.getInstance().obtainListService().getList(id).execute().body();
    }

    /**
     * Looked up through the fragment chain on every call instead of being kept in a field.
     */
    private ListsAdapter lists() {
        return home.getListsValvilorFragment().getListIndividualFragment().getAdapter();
    }

    private int row(String name) {
        // Searches the filtered values, the rows actually shown, so the index matches the position
        // that getView and performItemClick take.
        List<ValvilorList> shown = lists().getFilteredValues();
        for (int i = 0; i < shown.size(); i++) {
            if (name.equals(shown.get(i).getName())) {
                // If two shown groups share a name, the first one wins.
                return i;
            }
        }
        // An AssertionError makes a missing row fail the test as a failure, not as an error.
        throw new AssertionError(name + " not listed");
    }

    /** Taps a row of the Lists tab (opens the group) or its subscribe panel. */
    private void tap(String name, boolean panel) {
        ListView listView = (ListView) home.getListsValvilorFragment().getListIndividualFragment().getView().findViewById(R.id.lists_list_view);
        int i = row(name);
        // Passing a null convertView inflates a new row view, so the row need not be laid out in
        // the ListView to be clicked.
        View view = lists().getView(i, null, listView);
        if (panel) {
            view.findViewById(R.id.list_subscribe_panel).performClick();
        } else {
            // Calls the list's item click listener with position i; the id argument is also i, not
            // the adapter's item id.
            listView.performItemClick(view, i, i);
        }
    }

    @Test
    public void joinFromTheListThenLeaveOnTheGroupPage() throws Exception {
        assertFalse(server("l2").isSubscribed());
        tap("Outdoor Adventure Club", true);
        // row() runs again on each poll, so the check follows the group even if its position
        // changes after the join.
        assertTrue(Host.waitFor(() -> lists().getFilteredValues().get(row("Outdoor Adventure Club")).isSubscribed()));
        // The row's flag could change on its own; this server read shows that the join reached the
        // server.
        assertTrue(server("l2").isSubscribed());

        // Tapping the row itself, not its panel, opens the group page, which Host.follow picks up
        // as the started activity.
        tap("Outdoor Adventure Club", false);
        GroupDetailsActivity page = Host.follow(GroupDetailsActivity.class);
        View header = page.findViewById(R.id.title_view);
        assertEquals("Joined", ((TextView) header.findViewById(R.id.action_btn)).getText().toString());
        // The Events tab lists the group's events.
        assertTrue(Host.waitFor(() -> Host.texts(page).contains("Sunrise Hike at Bluff Trail")));
        // The header shows the faces of the members the server sends with the group.
        assertEquals(View.VISIBLE, header.findViewById(R.id.face_view1).getVisibility());

        header.findViewById(R.id.action_btn).performClick();
        // Lets pending work run, so the confirmation dialog is added before it is looked up by its
        // tag.
        Host.waitFor(() -> true);
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SUBSCRIBE_DIALOG");
        confirm.getView().findViewById(R.id.positive_btn).performClick();
        // Once the leave goes through, the header button reads "Join" again, and only then is the
        // server checked.
        assertTrue(Host.waitFor(() -> "Join".equals(((TextView) header.findViewById(R.id.action_btn)).getText().toString())));
        assertFalse(server("l2").isSubscribed());
    }

    @Test
    public void searchNarrowsTheGroupsByName() {
        // Sends "c" and then "club", with pending work run between them; the search fragment is
        // looked up only after the second query.
        home.onSearchListsQueryChanged("c");
        Host.waitFor(() -> true);
        home.onSearchListsQueryChanged("club");
        ListIndividualFragment search = (ListIndividualFragment) home.getSupportFragmentManager().findFragmentByTag("search_list_fragment");
        // Exactly two groups match "club"; the two assertions that follow fix their order in the
        // search adapter.
        assertTrue(Host.waitFor(() -> search.getAdapter().getFilteredValues().size() == 2));
        assertEquals("Outdoor Adventure Club", search.getAdapter().getFilteredValues().get(0).getName());
        assertEquals("Chess Club", search.getAdapter().getFilteredValues().get(1).getName());
    }

    /** The built-in Today list and a locked group are refused by their row's join panel, before any call. */
    @Test
    public void todayListAndLockedGroupAreRefusedOnTheList() throws Exception {
        // The Today row's name comes from the string resource, so it matches the row as shown.
        tap(home.getString(R.string.list_today_events_name), true);
        assertEquals("Today's Events cannot be subscribed to", ShadowToast.getTextOfLatestToast());
        tap("Chess Club", true);
        assertEquals("This list is locked", ShadowToast.getTextOfLatestToast());
        // l4 is the Chess Club group (see the password test below); the refused tap left it
        // unjoined on the server.
        assertFalse(server("l4").isSubscribed());
    }

    @Test
    public void lockedGroupRowAsksForItsPasswordThenOpensTheGroupToJoin() throws Exception {
        tap("Chess Club", false);
        // A one-element array lets Host.followForResult hand back the request code, which
        // giveResult needs later.
        int[] code = new int[1];
        PasswordProtectedActivity ask = Host.followForResult(home, PasswordProtectedActivity.class, code);
        ((TextView) ask.findViewById(R.id.password)).setText("bishop");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        ((TextView) ask.findViewById(R.id.password)).setText("checkmate");
        ask.findViewById(R.id.unlock_btn).performClick();
        // The right password finishes the password screen; a wrong one only shows a toast, as the
        // previous step showed.
        assertTrue(Host.waitFor(ask::isFinishing));
        // Hands the password screen's result back to home under the same request code; home then
        // opens the group page.
        Host.giveResult(home, code[0], ask);
        GroupDetailsActivity page = Host.follow(GroupDetailsActivity.class);
        TextView join = (TextView) page.findViewById(R.id.title_view).findViewById(R.id.action_btn);
        // Once unlocked, the join goes through with no second prompt.
        join.performClick();
        assertTrue(Host.waitFor(() -> "Joined".equals(join.getText().toString())));
        assertTrue(server("l4").isSubscribed());
    }

    @Test
    public void lockedGroupAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        // Opened by id, as a push for the group does, on its About tab.
        GroupDetailsActivity.start(home, "l4", null, 2);
        GroupDetailsActivity page = Host.follow(GroupDetailsActivity.class);
        // On a locked group, the About tab's join button starts the password screen for a result
        // instead of joining.
        page.findViewById(R.id.join_btn).performClick();
        // The intent is kept so that its result can be delivered back to the page for the same
        // request.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // Built from that intent, the screen gets the group's name for its prompt.
        PasswordProtectedActivity ask = Robolectric.buildActivity(PasswordProtectedActivity.class, asked).setup().get();
        assertTrue(Host.texts(ask).contains("Chess Club is password protected. Enter its password to continue."));

        ((TextView) ask.findViewById(R.id.password)).setText("bishop");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast())));
        // After a wrong password the screen stays open and no join is sent, as the server read
        // confirms.
        assertFalse(ask.isFinishing());
        assertFalse(server("l4").isSubscribed());

        ((TextView) ask.findViewById(R.id.password)).setText("checkmate");
        ask.findViewById(R.id.unlock_btn).performClick();
        assertTrue(Host.waitFor(ask::isFinishing));
        // The About tab gets the answer and the join goes ahead.
        shadowOf(page).receiveResult(asked, shadowOf(ask).getResultCode(), shadowOf(ask).getResultIntent());
        assertTrue(Host.waitFor(() -> "Joined".equals(((TextView) page.findViewById(R.id.join_btn)).getText().toString())));
        assertTrue(server("l4").isSubscribed());
    }

    @Test
    public void membersOfAGroupAreListed() throws Exception {
        GroupDetailsActivity.start(home, "l1", null, 2);
        GroupDetailsActivity page = Host.follow(GroupDetailsActivity.class);
        // Opens AttendeesListActivity, which lists the group's members.
        page.findViewById(R.id.members_btn).performClick();
        AttendeesListActivity members = Host.follow(AttendeesListActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(members).contains("Priya Shah")));
        // No wait is needed here, because the list had loaded once the first name appeared.
        assertTrue(Host.texts(members).contains("Alex Kim"));
    }
}
