/*
 * Drives the event and group discussion screens through Robolectric, with a fresh user signed up
 * before each test and logged out after it. Each test opens a discussion through discussion(),
 * posts through write(), finds rows through row() and option dialogs through dialog(), and checks
 * list texts through shows(). A screen opened for a result stores its request code in the shared
 * one-element code array, and that code is passed with the child screen to Host.giveResult so the
 * opener gets the result. Reopening a discussion on a new screen checks what the server returns,
 * not what the old list still holds.
 */
package com.valvilor.src.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.ImagePreviewActivity;
import com.valvilor.src.activities.RepliesActivity;
import com.valvilor.src.ui.fragments.BaseCommentsFragment;
import com.valvilor.src.ui.fragments.CommentsFragment;
import com.valvilor.src.ui.fragments.RepliesFragment;
import com.valvilor.src.ui.fragments.dialogs.CommentAttachmentDialog;
import com.valvilor.src.ui.fragments.dialogs.CommentOptionDialog;
import com.valvilor.src.utils.ActivityRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 17: an event's and a group's discussion against the replacement server: comment, reply,
 * like, report, delete, and a photo sent through the preview screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * One-element array that Host.followForResult fills with the request code it sees; code[0] is
     * read back when the result is handed to the opening screen.
     */
    private final int[] code = new int[1];

    /** New users write on a seed event no other test reads the discussion of. */
    @Before
    public void signUp() throws Exception {
        Host.startServer();
        // The nanoTime suffix gives each run its own address, so sign-up never collides with an
        // earlier user.
        Host.signUp("s1", "writer" + System.nanoTime() + "@example.edu");
    }

    @After
    public void signOut() {
        ActivityRouter.logout(null);
    }

    @Test
    public void commentRepliedToAndDeletedOnAnEventsDiscussion() {
        // The e13 discussion is shared by tests in this class, so every posted text carries a
        // nanoTime suffix and checks match only this run's rows.
        EventDetailsActivity details = discussion("e13");
        CommentsFragment comments = fragment(details, CommentsFragment.class);
        String text = "Where do we meet? " + System.nanoTime();
        write(details.findViewById(R.id.send_comment_edittext), text);
        // shows() matches whole list texts, so this waits until a row holds exactly this text, not
        // just a prefix of it.
        assertTrue(Host.waitFor(() -> shows(comments, text)));

        Host.clickRow(list(comments), text);
        // Tapping the row opens the replies screen for a result; its request code lands in code[0]
        // for the giveResult call below.
        RepliesActivity replies = Host.followForResult(details, RepliesActivity.class, code);
        RepliesFragment thread = fragment(replies, RepliesFragment.class);
        write(thread.getView().findViewById(R.id.bottom_panel), "By the fountain");
        // Waits for both the reply and the thread's own "1 Reply" count, so the server has stored
        // the reply before the thread is closed.
        assertTrue(Host.waitFor(() -> shows(thread, "By the fountain") && shows(thread, "1 Reply")));
        replies.onBackPressed();
        // Handing the replies screen's result back is what lets the comment row on the event
        // screen show "1 Reply" in the next check.
        Host.giveResult(details, code[0], replies);
        assertTrue(Host.texts(row(comments, text)).contains("1 Reply"));

        Host.click(row(comments, text).findViewById(R.id.more_btn));
        // The option dialog is a child fragment of the comments fragment, looked up by its tag
        // once it appears.
        CommentOptionDialog options = dialog(comments, CommentOptionDialog.TAG);
        Host.click(options.getView().findViewById(R.id.delete_btn));
        assertTrue(Host.waitFor(() -> !shows(comments, text)));
        // A newly built event screen loads the discussion again, so the comment's absence here
        // comes from the server, not from the old list.
        CommentsFragment again = fragment(discussion("e13"), CommentsFragment.class);
        assertFalse(shows(again, text));
    }

    /** Another user's like and report show at once and are what the server then gives back; only the author may delete. */
    @Test
    public void likeAndReportStickAndOnlyTheAuthorMayDelete() {
        EventDetailsActivity details = discussion("e13");
        String text = "Count me in " + System.nanoTime();
        write(details.findViewById(R.id.send_comment_edittext), text);
        assertTrue(Host.waitFor(() -> shows(fragment(details, CommentsFragment.class), text)));

        // Signing up a second user makes the comment someone else's, which is what hides the
        // delete option and allows a report.
        Host.signUp("s1", "reader" + System.nanoTime() + "@example.edu");
        CommentsFragment comments = fragment(discussion("e13"), CommentsFragment.class);
        // The likes count view doubles as the like button; after one like the row reads "1
        // Unlike".
        Host.click(row(comments, text).findViewById(R.id.likes_count_tv));
        assertTrue(Host.waitFor(() -> Host.texts(row(comments, text)).contains("1 Unlike")));
        Host.click(row(comments, text).findViewById(R.id.more_btn));
        CommentOptionDialog options = dialog(comments, CommentOptionDialog.TAG);
        assertEquals(View.GONE, options.getView().findViewById(R.id.delete_btn).getVisibility());
        Host.click(options.getView().findViewById(R.id.report_btn));
        // The report is confirmed only by the toast, whose text must equal the app's
        // comment_reported_message string.
        assertTrue(Host.waitFor(() -> details.getString(R.string.comment_reported_message).equals(ShadowToast.getTextOfLatestToast())));

        // On the reloaded screen the like still shows, and the report option is hidden, so both
        // were kept by the server for this user.
        CommentsFragment again = fragment(discussion("e13"), CommentsFragment.class);
        assertTrue(Host.texts(row(again, text)).contains("1 Unlike"));
        Host.click(row(again, text).findViewById(R.id.more_btn));
        CommentOptionDialog reported = dialog(again, CommentOptionDialog.TAG);
        assertEquals(View.GONE, reported.getView().findViewById(R.id.report_btn).getVisibility());
    }

    /** A camera photo goes through the preview's submit into a post; its row opens the picture from the server. */
    @Test
    public void photoFromTheCameraIsPreviewedPostedAndOpened() {
        EventDetailsActivity details = discussion("e13");
        CommentsFragment comments = fragment(details, CommentsFragment.class);
        // The attachment button sits inside the same send panel that write() types into.
        Host.click(details.findViewById(R.id.send_comment_edittext).findViewById(R.id.attachment_btn));
        CommentAttachmentDialog source = dialog(comments, CommentAttachmentDialog.TAG);
        Host.click(source.getView().findViewById(R.id.take_photo_btn));
        ShadowActivity.IntentForResult camera = shadowOf(details).getNextStartedActivityForResult();
        // Also takes the next recorded start off the application's queue; its value is not used.
        shadowOf(details.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Answers the camera request with an 8x8 bitmap in the "data" extra, where an
        // image-capture result carries its picture when no output file is given.
        shadowOf(details).callOnActivityResult(camera.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        ImagePreviewActivity preview = Host.followForResult(details, ImagePreviewActivity.class, code);
        Host.click(preview.findViewById(R.id.submit_fab));
        Host.giveResult(details, code[0], preview);
        // Only child 0 is checked, so the new photo post must be the first row shown; the wait
        // ends when that row's photo container becomes visible.
        assertTrue(Host.waitFor(() -> list(comments).getChildCount() > 0
                && list(comments).getChildAt(0).findViewById(R.id.photo_container).getVisibility() == View.VISIBLE));
        View photo = list(comments).getChildAt(0).findViewById(R.id.photo_container);

        Host.click(photo.findViewById(R.id.comment_photo));
        ImagePreviewActivity full = Host.follow(ImagePreviewActivity.class);
        // Opened from a posted photo, the preview hides its submit button and only shows the
        // picture, whose load ends when the progress bar is gone.
        assertEquals(View.GONE, full.findViewById(R.id.submit_fab).getVisibility());
        assertTrue(Host.waitFor(() -> full.findViewById(R.id.progress_bar).getVisibility() == View.GONE));
    }

    /** An empty comment is stopped by the form; one the server refuses shows its message; neither is listed. */
    @Test
    public void refusedCommentsSayWhyAndAreNotListed() {
        // A bare activity is enough to call GroupDetailsActivity.start, which opens group l2
        // straight on its discussion tab.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailsActivity.start(from, "l2", null, GroupDetailsActivity.DISCUSSION_TAB);
        GroupDetailsActivity group = Host.follow(GroupDetailsActivity.class);
        assertTrue(Host.waitFor(() -> fragment(group, CommentsFragment.class) != null));
        CommentsFragment comments = fragment(group, CommentsFragment.class);
        View panel = comments.getView().findViewById(R.id.bottom_panel);
        // Pressing send with an empty field must set the form's own error on the EditText, with no
        // call to the server.
        Host.click(panel.findViewById(R.id.comment_submit_btn));
        assertEquals(group.getString(R.string.comment_empty_validation),
                String.valueOf(((EditText) panel.findViewById(R.id.comment_editview)).getError()));

        write(panel, "Any trips this weekend?");
        // This group refuses the post with a message naming the club, shown as a toast; the
        // following check confirms no row was added.
        assertTrue(Host.waitFor(() -> "Join Outdoor Adventure Club to post in it".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shows(comments, "Any trips this weekend?"));
    }

    /** The event screen the way the agenda opens it, switched to its Discussion tab. */
    private static EventDetailsActivity discussion(String eventId) {
        // A bare activity is enough to call EventDetailsActivity.start with FROM_EVENT.
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        EventDetailsActivity.start(agenda, eventId, EventDetailsActivity.FROM_EVENT);
        EventDetailsActivity details = Host.follow(EventDetailsActivity.class);
        // The discussion tab is selected only after the header is visible, that is, once the event
        // itself has loaded.
        assertTrue(Host.waitFor(() -> details.findViewById(R.id.event_details_header_panel).getVisibility() == View.VISIBLE));
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(EventDetailsActivity.DISCUSSION_TAB).select();
        // An always-true wait placed between the tab switch and the panel check, so the switch is
        // handled before the send panel's visibility is read.
        Host.waitFor(() -> true);
        assertEquals(View.VISIBLE, details.findViewById(R.id.send_comment_edittext).getVisibility());
        // The comments fragment hides its progress layout when the first load of the list is over;
        // callers then see a settled list.
        assertTrue(Host.waitFor(() -> fragment(details, CommentsFragment.class).getView().findViewById(R.id.progress_bar_layout)
                .getVisibility() == View.GONE));
        return details;
    }

    /** Types into a comment panel and presses its send button. */
    private static void write(View panel, String text) {
        ((EditText) panel.findViewById(R.id.comment_editview)).setText(text);
        Host.click(panel.findViewById(R.id.comment_submit_btn));
    }

    /**
     * Returns the first attached fragment of the given type that has a view, or null when none
     * does yet; the group test waits on that null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped so callers can call getView() on the result.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(Fragment parent, String tag) {
        // Dialogs are shown in the parent fragment's child manager; the wait lets the show
        // complete before the lookup.
        Host.waitFor(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (T) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView list(BaseCommentsFragment comments) {
        return comments.getView().findViewById(R.id.recycler_view);
    }

    private static boolean shows(BaseCommentsFragment comments, String text) {
        return Host.texts(list(comments)).contains(text);
    }

    /** The list row that shows the text, scrolled to as a person would. */
    private static View row(BaseCommentsFragment comments, String text) {
        RecyclerView list = list(comments);
        // Searching always starts from the top, whatever an earlier call left scrolled.
        list.scrollToPosition(0);
        // Up to 10 passes, each checking the attached children and then moving half a list height;
        // with a height of 800 the checks cover offsets 0 to 3600 in steps of 400.
        for (int screens = 0; screens < 10; screens++) {
            Host.waitFor(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        // The failure lists every text the list shows, so a wrong or missing row can be seen in
        // the message.
        throw new AssertionError("no row shows " + text + " in " + Host.texts(list));
    }
}
