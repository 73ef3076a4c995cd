/*
 * Sends the app broadcasts shaped like the push service's, each carrying a payload bundle, and
 * checks what PushNotificationsReceiver does with them while signed in against the test server.
 * push() builds and sends each broadcast, and next() waits for the activity it starts. The tests
 * then check that activity's class and extras, or build it to read its texts. Opened pushes are
 * routed by the message the id names or by a comment's postable_chain. Received pushes start an
 * agenda sync or rebroadcast a group comment, and a failed channel update is counted among the
 * sent broadcasts.
 */
package com.valvilor.src.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AnnouncementActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.RepliesActivity;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.receivers.PushNotificationsReceiver;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.views.CustomViewPager;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 31: pushes sent to the push library stand-in as the push service's broadcasts, handled by
 * PushNotificationsReceiver: channel registration, received pushes and opened ones.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * The application context, used only by the channel test; the static push() takes its own.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** The broadcast the push service sends the app: the action and the payload's key/values. */
    static void push(String action, String... payload) {
        // Static so that AnnouncementsTest can send pushes too, which means it cannot use the
        // instance field.
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The payload comes as key, value pairs, so push(a, "_id", "m2") puts _id=m2 into the
        // bundle. An odd count reads past the end of the array and throws.
        for (int i = 0; i < payload.length; i += 2) {
            bundle.putString(payload[i], payload[i + 1]);
        }
        // Setting the app's own package limits delivery to the app. The payload travels in the
        // push-message bundle extra, alongside a notification id.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, bundle).putExtra(PushManager.EXTRA_NOTIFICATION_ID, 7));
        Host.waitFor(() -> true);
    }

    private Intent next() {
        // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes what it returns, so the intent has to be stored rather than polled a second
        // time.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void openedMessagePushOpensWhatTheServerSaysItIs() {
        // Only the message id differs between these pushes: m2 opens event details, m3 a survey
        // with its survey id, and m4 an announcement showing the server's text.
        push(PushManager.ACTION_NOTIFICATION_OPENED, "_id", "m2", PushMessage.EXTRA_ALERT, "New Event Added: Career Fair");
        Intent event = next();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, event).setup().get();
        assertTrue(Host.waitFor(() -> Host.texts(details).contains("Career Fair")));

        push(PushManager.ACTION_NOTIFICATION_OPENED, "_id", "m3");
        Intent survey = next();
        assertEquals(QuestionsActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("cs1", survey.getStringExtra(QuestionsActivity.SURVEY_ID_INTENT_EXTRA));

        push(PushManager.ACTION_NOTIFICATION_OPENED, "_id", "m4");
        AnnouncementActivity announcement = Host.follow(AnnouncementActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(announcement).contains("Library hours extended")));
        assertTrue(Host.texts(announcement).toString().contains("Marlow Library is open until 2 a.m. during midterms."));
    }

    @Test
    public void openedCommentPushOpensItsDiscussion() {
        String chain = "postable_chain";
        // The last entry of the chain decides where the push opens. A comment on post p1 under
        // event e1 opens the replies to p1, one in list l1 opens the group, and one directly on e1
        // opens the event on its discussion tab.
        push(PushManager.ACTION_NOTIFICATION_OPENED, chain, "[{\"postable_id\":\"e1\",\"postable_type\":\"SchoolEvent\"},"
                + "{\"postable_id\":\"p1\",\"postable_type\":\"Post\"}]", "post_id", "p2");
        Intent replies = next();
        assertEquals(RepliesActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("p1", ((PostParams) replies.getParcelableExtra(RepliesActivity.COMMENT_POST_PARAMS_EXTRA)).getPostableId());

        push(PushManager.ACTION_NOTIFICATION_OPENED, chain, "[{\"postable_id\":\"l1\",\"postable_type\":\"List\"}]", "post_id", "p4");
        assertEquals(GroupDetailsActivity.class.getName(), next().getComponent().getClassName());

        push(PushManager.ACTION_NOTIFICATION_OPENED, chain, "[{\"postable_id\":\"e1\",\"postable_type\":\"SchoolEvent\"}]", "post_id", "p1");
        EventDetailsActivity event = Host.follow(EventDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(event).contains("Welcome Week Kickoff")));
        assertEquals(EventDetailsActivity.DISCUSSION_TAB, ((CustomViewPager) event.findViewById(R.id.view_pager)).getCurrentItem());

        // After logout, the same kind of opened push must start nothing.
        UserWrapper.logout();
        push(PushManager.ACTION_NOTIFICATION_OPENED, chain, "[{\"postable_id\":\"e1\",\"postable_type\":\"SchoolEvent\"}]");
        assertNull("signed out, a push opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A silent push syncs the agenda; a group comment goes to an open group screen only. */
    @Test
    public void receivedPushes() {
        push(PushManager.ACTION_PUSH_RECEIVED, "content-available", "1");
        // A received push carrying content-available of 1 starts SyncAgendaService instead of an
        // activity.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncAgendaService.class.getName(), sync.getComponent().getClassName());

        push(PushManager.ACTION_PUSH_RECEIVED, PushMessage.EXTRA_ALERT, "Sam commented",
                "postable_chain", "[{\"postable_id\":\"l1\",\"postable_type\":\"List\"}]", "post_id", "p4");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The receiver's rebroadcast is the last one sent. It names the list l1 for an open group
        // screen, and no activity starts for a received comment.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(PushNotificationsReceiver.GROUP_NEW_COMMENT_BROADCAST_ACTION, last.getAction());
        assertEquals("l1", last.getStringExtra(PushNotificationsReceiver.EXTRA_POSTABLE_ID));
        assertNull("a comment received is not opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFailedChannelRegistrationIsReportedToTheSignInScreen() {
        // The action prefix of the sign-in screen's registration receiver. The test counts
        // broadcasts whose action ends in "failure".
        String base = "com.valvilor.src.activities.LoginByEmailActivity.UrbanAirshipRegistrationBroadcastReceiver.";
        Host.waitFor(() -> true);
        // A channel update with an error extra must make the app send exactly one failure
        // broadcast.
        app.sendBroadcast(new Intent(PushManager.ACTION_CHANNEL_UPDATED).addCategory(app.getPackageName())
                .putExtra(PushManager.EXTRA_ERROR, "no play services"));
        Host.waitFor(() -> true);
        assertEquals(1, count(base + "failure"));
    }

    private int count(String action) {
        // Counts every broadcast sent so far with exactly this action, using the shadow's record
        // of the application's broadcasts.
        int n = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += action.equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }
}
