/*
 * Robolectric tests of the co-curricular record screens reached from the More tab, with a server
 * started before each test. Helpers open the submissions list and the create screen, and choose a
 * category or position in a picker screen whose result they hand back. Another helper drags a list
 * row left to uncover its Delete button, and one loads the user's submissions straight from the
 * server service. Tests check both what the list shows and what server() returns. A screen change
 * that never reaches the server fails, and so does a server refusal that the screen hides.
 */
package com.valvilor.src.ccr;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AppCompatHockeyActivity;
import com.valvilor.src.activities.CategoriesListActivity;
import com.valvilor.src.activities.CreateNewSubmissionActivity;
import com.valvilor.src.activities.PositionsListActivity;
import com.valvilor.src.activities.SubmissionDetailsActivity;
import com.valvilor.src.activities.SubmissionsListActivity;
import com.valvilor.src.models.core.CCRSubmission;
import com.valvilor.src.services.api.LoadCCRSubmissionsListService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Co-curricular record (job 29): a submission made from the More tab, the list in status sections
 * with swipe to delete, and what the create screen and the server refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class CcrTest {

    @Before
    public void start() throws Exception {
        Host.startServer();
    }

    private static SubmissionsListActivity openFromMore() {
        Host.openMore("Co-Curricular Record");
        SubmissionsListActivity list = Host.follow(SubmissionsListActivity.class);
        // The submit button becomes visible once the list has loaded.
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.submit_button).getVisibility() == View.VISIBLE));
        return list;
    }

    private static CreateNewSubmissionActivity create(SubmissionsListActivity list) {
        Host.click(list.findViewById(R.id.submit_button));
        CreateNewSubmissionActivity create = Host.follow(CreateNewSubmissionActivity.class);
        // The create screen is ready once it has built four competency checkboxes.
        assertTrue(Host.waitFor(() -> ((ViewGroup) create.findViewById(R.id.ccr_competencies_container)).getChildCount() == 4));
        return create;
    }

    /** Checks the picker's row showing the name and confirms, handing the choice back. */
    private static void choose(AppCompatHockeyActivity picker, String name, AppCompatHockeyActivity caller) {
        ListView rows = (ListView) picker.findViewById(R.id.selection_values_list_view);
        // The picker's rows load after it opens, so the test waits for an adapter.
        assertTrue(Host.waitFor(() -> rows.getAdapter() != null));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Clicks each row whose adapter item equals the name; a name that matches nothing
            // leaves the choice unmade.
            if (name.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        Host.click(done(picker));
        // Robolectric doesn't deliver activity results on its own, so Host passes the picker's
        // result back to the caller.
        Host.returnResult(picker, caller);
    }

    private static View done(AppCompatHockeyActivity screen) {
        // Done is a view in the action bar's custom view, not a menu item.
        return screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button);
    }

    /** The descriptions of the signed-in user's submissions on the server. */
    private static List<String> server() {
        List<String> out = new ArrayList<>();
        // Calls the service directly on the test thread; the signed-in user decides whose
        // submissions come back.
        for (CCRSubmission submission : new LoadCCRSubmissionsListService().load().getSubmissions()) {
            out.add(submission.getDescription());
        }
        return out;
    }

    /** Drags the row showing the text to the left, as a finger would, and taps the Delete it uncovers. */
    private static void swipeDelete(ListView list, String text) {
        // Measures and lays the list out at 480 by 800 px, so the rows have tops and heights that
        // the touch events can aim at.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Host.texts(row).contains(text)) {
                // Aims the touch at the row's vertical middle.
                float y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // Down at x 400, moves to 300 and then 100, up at 100: a 300 px drag to the left,
                // with each event timed 50 ms after the last.
                for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
                    MotionEvent event = MotionEvent.obtain(t, t += 50, (int) step[0], step[1], y, 0);
                    list.dispatchTouchEvent(event);
                    event.recycle();
                }
                Host.waitFor(() -> true);
                View delete = row.findViewById(R.id.submission_delete_button);
                // The delete button's parent shows only after the swipe, which shows that the drag
                // uncovered it.
                assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
                Host.click(delete);
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void submissionMadeFromMoreIsListedAsPendingWithItsDetails() {
        Host.signUp("s1", "ccr" + System.nanoTime() + "@example.edu");
        SubmissionsListActivity list = openFromMore();
        // A new user's list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
        CreateNewSubmissionActivity create = create(list);

        Host.click(create.findViewById(R.id.ccr_category_value));
        choose(Host.follow(CategoriesListActivity.class), "Volunteering", create);
        Host.click(create.findViewById(R.id.ccr_position_value));
        choose(Host.follow(PositionsListActivity.class), "Peer Tutor", create);
        // The chosen position appears in its field on the create screen.
        assertEquals("Peer Tutor", ((TextView) create.findViewById(R.id.ccr_position_value)).getText().toString());
        ViewGroup competencies = (ViewGroup) create.findViewById(R.id.ccr_competencies_container);
        // Every box is set, not just Teamwork, so Teamwork ends up as the only competency checked.
        for (int i = 0; i < competencies.getChildCount(); i++) {
            ((CheckBox) competencies.getChildAt(i)).setChecked("Teamwork".equals(((CheckBox) competencies.getChildAt(i)).getText().toString()));
        }
        ((EditText) create.findViewById(R.id.ccr_description_edit_text)).setText("Tutored first-years in calculus");
        Host.click(done(create));
        assertTrue(Host.waitFor(create::isFinishing));

        // Handing the create screen's result back makes the list open again, and that new list is
        // followed as reloaded.
        Host.returnResult(create, list);
        SubmissionsListActivity reloaded = Host.follow(SubmissionsListActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(reloaded).containsAll(Arrays.asList("Pending", "Tutored first-years in calculus"))));
        ListView rows = (ListView) reloaded.findViewById(R.id.submissions_list_view);
        // Position 1 is used because position 0 is the Pending header above the new row.
        rows.performItemClick(null, 1, 1);
        SubmissionDetailsActivity details = Host.follow(SubmissionDetailsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(details).containsAll(Arrays.asList("Volunteering", "Peer Tutor", "Teamwork",
                "Tutored first-years in calculus", "Pending"))));
    }

    /** Sam's seed record holds one submission of each status. */
    @Test
    public void sectionsByStatusAndAnApprovedSubmissionCannotBeDeleted() {
        Host.signIn("student@example.edu", "password123");
        SubmissionsListActivity list = openFromMore();
        List<String> shown = Host.texts(list.findViewById(R.id.submissions_list_view));
        // The first six entries alternate between a status header and its one submission: Pending,
        // Declined, then Approved.
        assertEquals(Arrays.asList("Pending", "Helped run the Welcome Week information booth.", "Declined", "Played intramural soccer.",
                "Approved", "Organised the Computer Science Society's fall hackathon with four other students."), shown.subList(0, 6));

        String approved = "Organised the Computer Science Society's fall hackathon with four other students.";
        swipeDelete((ListView) list.findViewById(R.id.submissions_list_view), approved);
        // The delete is refused with this toast.
        assertTrue(Host.waitFor(() -> "Approved submissions are part of your record and cannot be deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Host.texts(list.findViewById(R.id.submissions_list_view)).contains(approved));
        // The approved submission stays both on screen and on the server.
        assertTrue(server().contains(approved));
    }

    @Test
    public void swipingAPendingSubmissionDeletesIt() {
        Host.signUp("s1", "ccr" + System.nanoTime() + "@example.edu");
        // The submission is created with a form request rather than the screen, so the list opens
        // with one pending row to delete.
        new com.valvilor.src.services.api.FormRequestService("POST", com.valvilor.src.utils.Constants.getInstance().CREATE_SUBMISSION_LINK)
                .add("category_id", "cc1").add("description", "Chaired the debate club").getResponse();
        SubmissionsListActivity list = openFromMore();
        swipeDelete((ListView) list.findViewById(R.id.submissions_list_view), "Chaired the debate club");
        assertTrue(Host.waitFor(() -> !Host.texts(list.findViewById(R.id.submissions_list_view)).contains("Chaired the debate club")));
        // After the swipe the server holds no submissions for this user.
        assertEquals(new ArrayList<String>(), server());
    }

    /** Nothing is sent without a category or a description; a category the user names is created. */
    @Test
    public void createScreenRefusesMissingFieldsAndTakesANamedCategory() {
        Host.signUp("s1", "ccr" + System.nanoTime() + "@example.edu");
        CreateNewSubmissionActivity create = create(openFromMore());
        Host.click(create.findViewById(R.id.ccr_position_value));
        // The position picker refuses to open before a category is chosen.
        assertEquals(create.getString(R.string.ccr_choose_category_first), ShadowToast.getTextOfLatestToast());
        Host.click(done(create));
        // Done without a category shows a toast and sends nothing.
        assertEquals(create.getString(R.string.ccr_category_required), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.ccr_custom_category_edit_text)).setText("Hackathon judging");
        Host.click(done(create));
        EditText description = (EditText) create.findViewById(R.id.ccr_description_edit_text);
        // With a category but no description, the error is set on the description field instead of
        // a toast.
        assertEquals(create.getString(R.string.ccr_description_required), String.valueOf(description.getError()));
        assertFalse(create.isFinishing());
        // None of the refused attempts reached the server.
        assertEquals(new ArrayList<String>(), server());

        description.setText("Judged the spring hackathon");
        Host.click(done(create));
        assertTrue(Host.waitFor(create::isFinishing));
        // The typed category is accepted, and the server holds exactly this one description.
        assertEquals(Arrays.asList("Judged the spring hackathon"), server());
    }
}
