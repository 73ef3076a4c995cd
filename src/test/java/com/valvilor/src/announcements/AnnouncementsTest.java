/*
 * Exercises the announcements tab of HomeActivity against the test server, signed in as a student.
 * openTab builds the home screen, switches to the tab and waits until the list has rows. The
 * helpers then find a message's adapter position by id, scroll it into view to get its bound row,
 * read the server's copy through the API, and drive the options sheet. Tests cover reading a
 * message, answering its event and archiving it, row reuse, relative time labels, the unread badge
 * fed by pushes sent through PushNotificationsTest, and an id the server lacks.
 */
package com.valvilor.src.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AnnouncementDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.services.api.LoadEventDetailsService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.AnnouncementsAdapter;

import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.List;

/**
 * Job 21: the announcements tab of the home screen, its details screen (which marks the message
 * read) and its options sheet (archive, answer the event).
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    /**
     * Both are set in openTab. The adapter is captured once the first rows arrive, and the tests
     * count and look up rows through it afterwards.
     */
    private HomeActivity home;
    private AnnouncementsAdapter adapter;

    @Before
    public void openTab() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(HomeActivity.ANNOUNCEMENTS_TAB_INDEX);
        // The fragment and its view exist only after the tab switch, so the condition checks each
        // one before list() reaches for the RecyclerView, which would fail on a null view.
        assertTrue(Host.waitFor(() -> home.getAnnouncementsFragment() != null && home.getAnnouncementsFragment().getView() != null
                && list().getAdapter().getItemCount() > 0));
        adapter = (AnnouncementsAdapter) list().getAdapter();
    }

    private RecyclerView list() {
        return (RecyclerView) home.getAnnouncementsFragment().getView().findViewById(R.id.recycler_view);
    }

    /**
     * A linear search over the adapter's rows that skips null items. An id with no row fails the
     * test at once instead of returning a position. For example, with m1 at row 0 and m2 at row 1,
     * position("m2") is 1.
     */
    private int position(String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) != null && id.equals(adapter.getItem(i).getAnnouncementId())) {
                return i;
            }
        }
        throw new AssertionError("no row for " + id);
    }

    /** The row of the message, bound on screen. */
    private View row(String id) {
        int i = position(id);
        // Only laid-out rows have a view, so the list scrolls first. The layout manager then gives
        // the view at that position, or null if it is still not laid out.
        list().scrollToPosition(i);
        Host.waitFor(() -> true);
        return list().getLayoutManager().findViewByPosition(i);
    }

    private Announcement onServer(String id) throws Exception {
        // Asks for page 1 with the two string flags shown here. A null result means the id is
        // absent, which the archive test takes as the sign that the server dropped the message.
        List<Announcement> all = ApiBuilder.getInstance().obtainAnnouncementsService().getAnnouncements(1, "true", "false")
                .execute().body().getAnnouncements();
        for (Announcement a : all) {
            if (id.equals(a.getAnnouncementId())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void openingAMessageReadsItAndTheRowTurnsRead() throws Exception {
        assertTrue(Host.texts(home).contains("Welcome to Lakeside!"));
        row("m1").findViewById(R.id.text_container).performClick();
        // Recorded before follow() so that the same request can be answered back to home further
        // down with the details screen's result.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        AnnouncementDetailsActivity details = Host.follow(AnnouncementDetailsActivity.class);
        // The details screen reports RESULT_OK. After this wait the test expects its body text and
        // the server's read flag for m1.
        assertTrue(Host.waitFor(() -> shadowOf(details).getResultCode() == Activity.RESULT_OK));
        assertTrue(Host.texts(details).contains("Classes start Monday. Check your agenda for Welcome Week events."));
        assertTrue(onServer("m1").isRead());

        // Hands the details result back to home as onActivityResult would receive it, so the
        // adapter's copy of m1 must then report read as well.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        assertTrue(adapter.getItem(position("m1")).isRead());
    }

    @Test
    public void optionsAnswerTheEventAndArchiveTheMessage() throws Exception {
        options("m2", R.id.maybe_tv);
        // Choosing maybe in the sheet must store "m" as the event's attending status on the
        // server, and choosing going must store "y". Each answer is read back through a fresh
        // LoadEventDetailsService call.
        assertTrue(Host.waitFor(() -> "m".equals(new LoadEventDetailsService().load("e7").getAttendingStatus())));
        options("m2", R.id.going_tv);
        assertTrue(Host.waitFor(() -> "y".equals(new LoadEventDetailsService().load("e7").getAttendingStatus())));

        // The row count before archiving, because archiving m4 must leave exactly one row fewer.
        int rows = adapter.getItemCount();
        options("m4", R.id.archive_tv);
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == rows - 1));
        assertEquals(null, onServer("m4"));
    }

    /** Once a message's row is taken out, a tap on a row below it opens that row's own message. */
    @Test
    public void aRowBelowARemovedOneOpensItsOwnMessage() {
        // Removes m1's row as the fragment does after an archive, so m2 moves up one position. The
        // tap must still open m2 and not the message that used to sit at that position.
        home.getAnnouncementsFragment().onAnnouncementArchived(position("m1"));
        Host.click(row("m2").findViewById(R.id.text_container));
        Intent opened = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals("m2", opened.<Announcement>getParcelableExtra(AnnouncementDetailsActivity.ANNOUNCEMENT_EXTRA).getAnnouncementId());
    }

    /** A message from a week and three hours ago is labelled by its weeks. */
    @Test
    public void aMessageFromLastWeekIsLabelledInWeeks() {
        Announcement old = new Announcement();
        old.setAnnouncementId("m-old");
        old.setType("Announcement");
        old.setTitle("Lab safety refresher");
        old.setContent("Goggles stay on in the lab.");
        // Seven days plus three hours back, so the age is over one week and under two, and the
        // label must read "1w".
        old.setCreatedAt(Instant.now().minus(Duration.ofDays(7).plusHours(3)).toString());
        adapter.addAll(Collections.singletonList(old));
        assertEquals("1w", ((TextView) row("m-old").findViewById(R.id.announcement_received_at)).getText().toString());
    }

    /** A row that showed a new-event message, reused for another message, drops the event badge. */
    @Test
    public void aReusedRowDropsTheNewEventBadge() {
        // Builds a holder by hand, binds it to the new-event message m2 and then rebinds it to m1,
        // as RecyclerView does when it recycles a row. The badge must go from VISIBLE to GONE.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(), adapter.getItemViewType(position("m2")));
        adapter.onBindViewHolder(holder, position("m2"));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.announcement_overlay_icon).getVisibility());
        adapter.onBindViewHolder(holder, position("m1"));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.announcement_overlay_icon).getVisibility());
    }

    private void options(String id, int choice) {
        row(id).findViewById(R.id.more_btn).performClick();
        Host.waitFor(() -> true);
        // The sheet is looked up by tag after the tap. The wait below ends once its dialog is gone
        // or hidden, so the next options() call opens a fresh sheet.
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("AnnouncementOptionsDialog");
        sheet.getDialog().findViewById(choice).performClick();
        Host.waitFor(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    /** Opening the tab cleared the badge; a received push counts up, opening a message's push down. */
    @Test
    public void unreadBadgeFollowsPushes() {
        View badge = home.findViewById(R.id.notifications_number_container);
        assertEquals(View.GONE, badge.getVisibility());
        // A received push with an alert must show the badge with a count of 1, and opening a push
        // for m1 must hide it again.
        PushNotificationsTest.push(PushManager.ACTION_PUSH_RECEIVED, PushMessage.EXTRA_ALERT, "Library hours extended");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) home.findViewById(R.id.notifications_number)).getText().toString());
        PushNotificationsTest.push(PushManager.ACTION_NOTIFICATION_OPENED, "_id", "m1");
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aMessageTheServerDoesNotHaveShowsWhy() {
        // A bare Activity starts the details screen with only an id, as a caller outside the list
        // would. The server has no m-gone, so a toast names it and the result stays
        // RESULT_CANCELED.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        tab.startActivity(new Intent(tab, AnnouncementDetailsActivity.class).putExtra(AnnouncementDetailsActivity.ANNOUNCEMENT_ID_EXTRA, "m-gone"));
        AnnouncementDetailsActivity details = Host.follow(AnnouncementDetailsActivity.class);
        assertTrue(Host.waitFor(() -> "Couldn't find message m-gone".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
    }
}
