/*
 * Runs QuestionsActivity under Robolectric against the backend that Host.startServer starts before
 * each test. A test opens a survey in one of three ways: by tapping the survey panel on an event's
 * detail screen, through an intent built like a push message's, or through the sign-up routing to
 * the school questionnaire. It answers each page with pick() and fills text fields directly, then
 * presses next() until the last press posts the answers and the activity finishes. The test then
 * reads the same survey back from the server with server() and checks the stored answers.
 * Robolectric does not launch the activities that are started, so each one is built from the
 * intent captured by the shadow or followed with Host.follow.
 */
package com.valvilor.src.questions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.PreQuestionnaireActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.Survey;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Surveys and the school questionnaire (job 28): an event's survey from its panel, the required
 * answer rule, and the questionnaire step of the sign-up that goes on to the guides.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    @Before
    public void start() throws Exception {
        // Every test needs the server running before it signs up or makes any request.
        Host.startServer();
    }

    /** The study break's survey, opened from the event's survey panel as a new Lakeside student. */
    private static QuestionsActivity openEventSurvey() {
        // The nanoTime suffix gives each sign-up a new address, so it cannot clash with an account
        // created by an earlier test.
        Host.signUp("s1", "survey" + System.nanoTime() + "@example.edu");
        return surveyFromEventPanel();
    }

    /** The study break's survey, opened from the event's survey panel by the signed-in user. */
    private static QuestionsActivity surveyFromEventPanel() {
        Activity agenda = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity starts the event screen for event "e8"; the intent it sends is taken
        // from its shadow on the next line and built into a real EventDetailsActivity.
        EventDetailsActivity.start(agenda, "e8", EventDetailsActivity.FROM_EVENT);
        EventDetailsActivity event = Robolectric.buildActivity(EventDetailsActivity.class, shadowOf(agenda).getNextStartedActivity()).setup().get();
        View[] panel = new View[1];
        // The one-element array lets the lambda keep the view it found; the panel is tapped only
        // once it exists and is visible, which happens after the event has loaded.
        assertTrue(Host.waitFor(() -> (panel[0] = event.findViewById(R.id.survey_panel)) != null && panel[0].getVisibility() == View.VISIBLE));
        Host.click(panel[0]);
        // The survey is started for a result, so its intent comes from
        // getNextStartedActivityForResult, not from the plain started-activity queue.
        Intent asked = shadowOf(event).getNextStartedActivityForResult().intent;
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, asked).setup().get();
        // The first question's heading appearing on screen shows that the survey has loaded from
        // the server and its first page is shown.
        assertTrue(Host.waitFor(() -> Host.texts(questions).contains("How would you rate the study break? *")));
        return questions;
    }

    /** The page on screen. */
    private static View page(QuestionsActivity questions) {
        ViewPager pager = (ViewPager) questions.findViewById(R.id.questions_navigator);
        // Lookups go through the fragment of the pager's current item, so they reach the page on
        // screen and not a neighbouring page the pager keeps alive.
        return questions.getActiveFragment(pager, pager.getCurrentItem()).getView();
    }

    /** Lays the page out and taps the row (of a choice or a scale) that shows the text. */
    private static void pick(QuestionsActivity questions, int list, String text, int target) {
        ViewGroup rows = (ViewGroup) page(questions).findViewById(list);
        // The rows are measured and laid out at a fixed 480 by 800 size, because a recycler view
        // creates no child rows until it is laid out, and without them the loop below would find
        // nothing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.texts(rows.getChildAt(i)).contains(text)) {
                View row = rows.getChildAt(i);
                // A target of 0 means the row itself is tapped; any other id taps that view inside
                // the row, such as the choice check box.
                Host.click(target == 0 ? row : row.findViewById(target));
                return;
            }
        }
        // No row showed the text, so the test fails with the text that was looked for.
        throw new AssertionError("no row " + text);
    }

    private static void next(QuestionsActivity questions) {
        Host.click(page(questions).findViewById(R.id.next_quest_btn));
    }

    /** The survey (at the link) as the server gives it to the signed-in user, with their answers. */
    private static Survey server(String link, String id) throws Exception {
        // The id replaces Constants.ID_PARAMETER_KEY in the link before the GET is sent; the
        // school questionnaire passes "" and so just removes the placeholder.
        return Utils.MAPPER.readValue(new FormRequestService("GET", link.replace(Constants.ID_PARAMETER_KEY, id)).getResponse(), Survey.class);
    }

    @Test
    public void eventSurveyIsAnsweredFromTheEventPanel() throws Exception {
        QuestionsActivity questions = openEventSurvey();
        // The first page is the rating question; the row showing "4" is tapped, and the second
        // page takes a text answer before the last next() posts.
        pick(questions, R.id.recycler_view, "4", 0);
        next(questions);
        ((TextView) page(questions).findViewById(R.id.short_answer_editText)).setText("More syrup");
        next(questions);
        assertTrue(Host.waitFor(questions::isFinishing));
        // Finishing with RESULT_OK tells the event screen that the survey was posted.
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        Survey stored = server(Constants.getInstance().LOAD_EVENT_SURVEY, "sv-e8");
        // The server keeps the rating as the number 4 on the first question and the text as the
        // second question's multi-line answer.
        assertEquals(4, stored.getQuestions().get(0).getValueAnswer());
        assertEquals("More syrup", stored.getQuestions().get(1).getMultilineAnswer());
    }

    /** Reopened from the panel, the survey shows the multi-line answer given and posts it again. */
    @Test
    public void aMultilineAnswerShowsAgainWhenTheSurveyIsReopenedAndIsKept() throws Exception {
        QuestionsActivity questions = openEventSurvey();
        pick(questions, R.id.recycler_view, "4", 0);
        next(questions);
        // The newline checks that a multi-line answer survives both the post and the reload
        // without being cut at the break.
        String suggestion = "More syrup\nand a quieter room";
        ((TextView) page(questions).findViewById(R.id.short_answer_editText)).setText(suggestion);
        next(questions);
        assertTrue(Host.waitFor(questions::isFinishing));

        QuestionsActivity again = surveyFromEventPanel();
        // The first next() moves past the rating page, which already holds the earlier answer,
        // onto the text page, where the field should show the earlier text.
        next(again);
        assertEquals(suggestion, ((TextView) page(again).findViewById(R.id.short_answer_editText)).getText().toString());
        next(again);
        assertTrue(Host.waitFor(again::isFinishing));
        assertEquals(suggestion, server(Constants.getInstance().LOAD_EVENT_SURVEY, "sv-e8").getQuestions().get(1).getMultilineAnswer());
    }

    @Test
    public void aRequiredAnswerMissingBlocksPostingWithTheWarning() throws Exception {
        QuestionsActivity questions = openEventSurvey();
        // Nothing is answered, so two next() presses reach the posting step with the required
        // rating still empty.
        next(questions);
        next(questions);
        // The warning toast is shown, the activity stays open and the server still has 0 for the
        // rating, so nothing was posted.
        assertEquals(questions.getString(R.string.survey_submission_not_complete_warning_message), ShadowToast.getTextOfLatestToast());
        assertFalse(questions.isFinishing());
        assertEquals(0, server(Constants.getInstance().LOAD_EVENT_SURVEY, "sv-e8").getQuestions().get(0).getValueAnswer());
    }

    /** A survey push opens the message's custom survey with the extras the push receiver gives. */
    @Test
    public void pushedCustomSurveyIsAnsweredAndItsMessageRead() throws Exception {
        Host.signUp("s1", "pushed" + System.nanoTime() + "@example.edu");
        // The unread count is read before the survey is answered, so the check at the end can show
        // that posting it reads exactly one message.
        int unread = ApiBuilder.obtainUserService().getUser().execute().body().getUser().getUnreadMessagesCount();
        // The extra keys are written out as plain strings, the way the push receiver puts them on
        // the intent; "m3" is the message that the survey belongs to.
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), QuestionsActivity.class)
                .putExtra("SURVEY_ID_INTENT_EXTRA", "cs1").putExtra("ANNOUNCEMENT_ID_BUNDLE_KEY", "m3")
                .putExtra("IS_CUSTOM_SURVEY", true).putExtra("TYPE_INTENT_EXTRA", "survey");
        QuestionsActivity questions = Robolectric.buildActivity(QuestionsActivity.class, push).setup().get();
        assertTrue(Host.waitFor(() -> Host.texts(questions).contains("How was your first week? *")));
        // The first custom-survey question is a choice; its row's check box is tapped, and the
        // second page takes a phone number.
        pick(questions, R.id.choices_recycler_view, "Great", R.id.check_box);
        next(questions);
        ((TextView) page(questions).findViewById(R.id.phone_answer_editText)).setText("555-0123");
        next(questions);
        assertTrue(Host.waitFor(questions::isFinishing));
        assertEquals("555-0123", server(Constants.getInstance().LOAD_CUSTOM_SURVEY, "cs1").getQuestions().get(1).getPhoneAnswer());
        // Posting the survey marks message "m3" as read, so the count drops by one.
        assertEquals(unread - 1, ApiBuilder.obtainUserService().getUser().execute().body().getUser().getUnreadMessagesCount());
    }

    /** A new Lakeside student past the welcome message answers the questionnaire, then picks guides. */
    @Test
    public void postingTheSchoolQuestionnaireMovesTheStatusOnToTheGuidesThenSettingsReopensIt() throws Exception {
        String email = "school" + System.nanoTime() + "@example.edu";
        Host.signUp("s1", email);
        // The welcome message is requested before signing in again; after that, the login status
        // is expected to be "answer-questions".
        ApiBuilder.obtainSchoolsService().getSchoolWelcomeMessage().execute();
        Host.signIn(email, "password123");
        assertEquals("answer-questions", UserWrapper.getLoginStatus());
        // goToNextScreen picks the next screen from the login status, which here is the page shown
        // before the questionnaire.
        ActivityRouter.goToNextScreen(Robolectric.buildActivity(Activity.class).setup().get());
        PreQuestionnaireActivity before = Host.follow(PreQuestionnaireActivity.class);
        Host.click(before.findViewById(R.id.btn_see_questionnaire));
        QuestionsActivity questions = Host.follow(QuestionsActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(questions).contains("What year are you in? *")));

        // Two choice pages are answered; the third page is left empty and the third next() posts
        // the questionnaire.
        pick(questions, R.id.choices_recycler_view, "Second year", R.id.check_box);
        next(questions);
        pick(questions, R.id.choices_recycler_view, "Outdoors", R.id.check_box);
        next(questions);
        next(questions);
        assertTrue(Host.waitFor(questions::isFinishing));
        // Once posted, the status moves on to "select-schedule" and the guides screen is started.
        assertEquals("select-schedule", UserWrapper.getLoginStatus());
        assertNotNull(Host.follow(GuidesActivity.class));
        List<String> picked = new ArrayList<>();
        for (Question question : server(Constants.getInstance().LOAD_SCHOOL_QUESTIONS, "").getQuestions()) {
            // Questions that are not choice questions can return null choices, so an empty list
            // stands in for them; the selected choices are collected in question order.
            for (com.valvilor.src.models.core.Choice choice : question.getChoices() == null
                    ? new ArrayList<com.valvilor.src.models.core.Choice>() : question.getChoices()) {
                if (choice.isSelected()) {
                    picked.add(choice.getContent());
                }
            }
        }
        assertEquals(java.util.Arrays.asList("Second year", "Outdoors"), picked);

        // Settings reopens the questionnaire with the answers given; posting again only closes it.
        QuestionsActivity again = Robolectric.buildActivity(QuestionsActivity.class, new Intent(before, QuestionsActivity.class)
                .putExtra(QuestionsActivity.QUESTION_TYPE_INTENT_EXTRA, "school")
                .putExtra(QuestionsActivity.FROM_SETTINGS_CHECK_INTENT_EXTRA, true)).setup().get();
        // The questionnaire is reopened with the settings flag set and with the answers already
        // given, so three next() presses post it again without changing them.
        assertTrue(Host.waitFor(() -> Host.texts(again).contains("What year are you in? *")));
        next(again);
        next(again);
        next(again);
        assertTrue(Host.waitFor(again::isFinishing));
        // When opened from settings, posting only closes the questionnaire: no further screen is
        // started and the status stays at "select-schedule".
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("select-schedule", UserWrapper.getLoginStatus());
    }
}
