/*
 * Runs a question flow, either a survey or a set of school questions chosen by the type extra, as
 * pages of a ViewPager. onCreate reads the intent extras and then either hands off to
 * GuidesActivity or starts LoadQuestionsTask. onLoadComplete stores the Survey, gives each
 * Question a fresh Answer and fills the pager. Page fragments write answers back into the shared
 * survey through setQuestionAnswer and extractCurrentQuestionAnswer, and onDone posts them with
 * PostQuestionsTask once the survey reports itself complete. Results go back to the caller through
 * setResult, and every running background task is cancelled in onPause.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.Survey;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.asynctasks.QuestionsAsyncFunctions;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;
import com.valvilor.src.ui.adapters.survey.QuestionsPagerAdapter;
import com.valvilor.src.ui.fragments.questions.BaseQuestionFragment;
import com.valvilor.src.utils.ActivityRouter;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback target for the load and post tasks, for the page fragments' answers and
 * navigation, for pager scroll events and for the announcement-read task.
 */
public class QuestionsActivity extends AppCompatHockeyActivity implements QuestionsAsyncFunctions.QuestionsCallBack,
        BaseQuestionFragment.AnswerQuestionCallbacks, ViewPager.OnPageChangeListener,
        ReadAnnouncementTask.OnReadAnnouncementCallbacks {
    public static final String SURVEY_ID_INTENT_EXTRA = "SURVEY_ID_INTENT_EXTRA";
    /**
     * Request code callers can pass to startActivityForResult; this class only sets results and
     * never reads the code itself.
     */
    public static final int QUESTION_ACTIVITY_REQUEST_CODE = 123;
    public static final String QUESTION_TYPE_INTENT_EXTRA = "TYPE_INTENT_EXTRA";
    public static final String CUSTOM_SURVEY_INTENT_EXTRA = "IS_CUSTOM_SURVEY";
    public static final String FROM_SETTINGS_CHECK_INTENT_EXTRA = "FROM_SETTINGS_CHECK_INTENT_EXTRA";
    /**
     * Set only when the type is "survey"; for any other type it stays null and is passed to both
     * tasks as it is.
     */
    private String surveyId;
    /**
     * Null until onLoadComplete runs; setQuestionAnswer and the analytics methods read it without
     * a null check, so they rely on a finished load.
     */
    private Survey survey;
    private QuestionsPagerAdapter questionsPagerAdapter;
    private ViewPager questionsPager;
    private TextView questionPositionView;
    private TextView totalQuestionsView;
    /**
     * Value of the type extra, compared with "school" and "survey"; it must be present, since
     * skipThisScreenIfNeeded and setUIValues call equals on it directly.
     */
    private String type;
    private QuestionsAsyncFunctions.LoadQuestionsTask loadQuestionsTask;
    private QuestionsAsyncFunctions.PostQuestionsTask postQuestionsTask;

    private ReadAnnouncementTask readAnnouncementTask;
    private String announcementId;
    public static final String ANNOUNCEMENT_ID_BUNDLE_KEY = "ANNOUNCEMENT_ID_BUNDLE_KEY";
    // Flag to know if a custom survey.
    private boolean isCustomSurvey;
    /**
     * True when the screen is opened from settings; it turns off the school skip check, the
     * redirect to guides and the post-login router.
     */
    private boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        isCustomSurvey = getIntent().getBooleanExtra(CUSTOM_SURVEY_INTENT_EXTRA, false);

        initActionBar();

        type = getIntent().getStringExtra(QUESTION_TYPE_INTENT_EXTRA);
        fromSettings = getIntent().getBooleanExtra(FROM_SETTINGS_CHECK_INTENT_EXTRA, false);

        // When the screen is skipped, finish has already been called, so no views are looked up
        // and no load is started.
        if (!skipThisScreenIfNeeded()) {
            setUIValues();

            loadQuestionsTask = new QuestionsAsyncFunctions.LoadQuestionsTask(surveyId, this, type, isCustomSurvey);
            // The thread pool lets the load start without waiting behind other AsyncTasks on the
            // default serial executor; the result arrives in onLoadComplete.
            loadQuestionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setElevation(0);

        TextView titleTextView = actionBar.getCustomView().findViewById(R.id.title);
        titleTextView.setText(R.string.survey_title);
    }

    private void markAnnouncementAsRead(String announcementId) {
        // A null or empty id does nothing; otherwise the outcome arrives in
        // onReadAnnouncementSuccess or onReadAnnouncementFailure.
        if (!TextUtils.isEmpty(announcementId)) {
            readAnnouncementTask = new ReadAnnouncementTask(this);
            readAnnouncementTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, announcementId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_survey, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared and caches the counter views for onLoadComplete and
        // onPageSelected, which see null before the first preparation. Example: with 5 questions
        // on page index 0, the counter reads "1" and " of 5".
        MenuItem counter = menu.findItem(R.id.question_position);
        // fetch the view from the action layout
        View counterOuterView = MenuItemCompat.getActionView(counter);
        this.questionPositionView = counterOuterView.findViewById(R.id.current_question);
        this.totalQuestionsView = counterOuterView.findViewById(R.id.total_questions);
        if (survey != null && survey.getQuestions() != null) {
            totalQuestionsView.setText(" of " + survey.getQuestions().size());
            questionPositionView.setText(String.valueOf(questionsPager.getCurrentItem() + 1));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * If a user enter to select schools after in created user. Maybe the admin enable or disabled school questions
     * so if it's disabled, must skip this screen.
     *
     * @return True if skipped, false if not.
     */
    private boolean skipThisScreenIfNeeded() {
        boolean isSkipped = false;
        // From settings the check is skipped, so school questions show even when the user does not
        // require them.
        if (!fromSettings) {
            User user = UserWrapper.getLoggedUser();
            boolean isRequireSchoolQuestion = user.isRequireSchoolQuestion();
            // Should skip this screen the user does not require school questions.
            if (type.equals("school") && !isRequireSchoolQuestion) {
                // finish only schedules the close, so the rest of this block still runs and
                // GuidesActivity is started.
                finish();
                Intent openGuidesScreen = new Intent(this, GuidesActivity.class);
                // Always false here, because this branch runs only when fromSettings is false.
                openGuidesScreen.putExtra("is_from_settings", fromSettings);
                startActivity(openGuidesScreen);
                isSkipped = true;
            }
        }
        return isSkipped;
    }

    private void setUIValues() {
        questionsPager = findViewById(R.id.questions_navigator);

        // For school questions, surveyId stays null and no announcement is marked read.
        if (type.equals("survey")) {
            // Get the survey id.
            surveyId = getIntent().getStringExtra(SURVEY_ID_INTENT_EXTRA);

            if (getIntent().hasExtra(ANNOUNCEMENT_ID_BUNDLE_KEY)) {
                announcementId = getIntent().getStringExtra(ANNOUNCEMENT_ID_BUNDLE_KEY);
                markAnnouncementAsRead(announcementId);
            }
        }
    }

    private void sendAnswers() {
        // Save the answer of the current question before sending.
        int currentQuestionIndex = questionsPager.getCurrentItem();

        // The visible page may hold edits not yet copied into its Question, so its fragment
        // extracts them before the survey's completeness is checked.
        BaseQuestionFragment fragment = (BaseQuestionFragment) getActiveFragment(questionsPager, currentQuestionIndex);
        if (fragment != null) {
            fragment.extractCurrentQuestionAnswer();
        }

        executeAnswerSurveyService();
    }

    private void executeAnswerSurveyService() {
        // When no survey has loaded or isCompleted is false, only a warning toast is shown and
        // nothing is posted.
        if (survey != null && survey.isCompleted()) {
            List<Question> questions = survey.getQuestions();
            postQuestionsTask = new QuestionsAsyncFunctions.PostQuestionsTask(this, surveyId, questions, type,
                    isCustomSurvey);
            // execute uses AsyncTask's default serial executor, unlike the other tasks here; the
            // outcome comes back through onPostComplete.
            postQuestionsTask.execute();
        } else {
            Toast.makeText(this, getString(R.string.survey_submission_not_complete_warning_message), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void nextQuestion() {
        // Moves the pager forward one page; it does nothing when no survey has loaded or the
        // survey has no questions.
        int currentQuestionIndex = questionsPager.getCurrentItem();
        if (survey != null) {
            List<Question> questions = survey.getQuestions();
            if (questions != null && questions.size() != 0) {
                if (currentQuestionIndex < questions.size()) {
                    questionsPager.setCurrentItem(currentQuestionIndex + 1);
                }
            }
        }
    }


    @Override
    public void onLoadComplete(Survey survey) {
        this.survey = survey;
        // A missing or empty question list ends the screen instead of showing an empty pager.
        if (this.survey != null && this.survey.getQuestions() != null && this.survey.getQuestions().size() != 0) {
            int currentQuestionIndex = questionsPager.getCurrentItem();

            // The menu may not be prepared yet when loading finishes; in that case
            // onPrepareOptionsMenu fills the counter later.
            if (totalQuestionsView != null) {
                totalQuestionsView.setText(" of " + this.survey.getQuestions().size());
                questionPositionView.setText(String.valueOf(currentQuestionIndex + 1));
            }
            // Answers are attached before the adapter is built, so each page starts from the
            // values already stored on its question.
            List<Question> questions = prepareAnswersObjects(this.survey);
            questionsPagerAdapter = new QuestionsPagerAdapter(getSupportFragmentManager(), questions);
            questionsPager.setAdapter(questionsPagerAdapter);
            // The listener is registered only once the adapter exists.
            questionsPager.setOnPageChangeListener(this);

            // Alert Analytics view.
            if ("school".equals(type)) {
                trackViewSchoolQuestions();
            } else {
                trackViewSurvey();
            }
        } else {
            finish();

            // Only the school signup flow goes on to the guides screen after an empty load; every
            // other case just closes.
            if ("school".equals(type) && !fromSettings) {
                startActivity(new Intent(this, GuidesActivity.class));
            }
        }
    }

    /**
     * Prepares answers for incoming survey by instantiate the answers objects and add them into survey object.
     *
     * @param survey Survey to prepare answers for.
     * @return The survey questions with their answer objects set.
     */
    private List<Question> prepareAnswersObjects(Survey survey) {
        // The returned list holds the same Question objects as the survey, so the attached answers
        // are also visible through survey.getQuestions().
        List<Question> questions = new ArrayList<>();
        for (int i = 0; i < survey.getQuestions().size(); i++) {
            Question question = survey.getQuestions().get(i);
            // Each Answer starts as a copy of the five answer fields already stored on its
            // question.
            Answer answer = new Answer();
            answer.setAddressAnswer(question.getAddressAnswer());
            answer.setMultilineAnswer(question.getMultilineAnswer());
            answer.setPhoneAnswer(question.getPhoneAnswer());
            answer.setShortAnswer(question.getShortAnswer());
            answer.setValueAnswer(question.getValueAnswer());
            question.setAnswer(answer);
            questions.add(question);
        }

        return questions;
    }

    /**
     * Fires repeatedly during a swipe with the index of the leftmost visible page, saving the
     * answers of both visible pages so the one leaving the screen is kept in either direction.
     * Positions with no added fragment return null and are skipped.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        BaseQuestionFragment fragment = (BaseQuestionFragment) getActiveFragment(questionsPager, position);
        if (fragment != null) {
            fragment.extractCurrentQuestionAnswer();
        }
        fragment = (BaseQuestionFragment) getActiveFragment(questionsPager, position + 1);
        // At offset 0 only the page at position is on screen, so the next page is read only while
        // it is partly visible.
        if (positionOffset > 0 && fragment != null) {
            fragment.extractCurrentQuestionAnswer();
        }
    }

    @Override
    public void onPageSelected(int position) {
        int currentQuestionIndex = questionsPager.getCurrentItem();
        // Shows a one-based number, so page index 2 displays "3".
        questionPositionView.setText(String.valueOf(currentQuestionIndex + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPostComplete(boolean isSuccess) {
        // Only success sets RESULT_OK and closes the activity; on failure it stays open.
        if (isSuccess) {
            Intent response = new Intent();
            setResult(RESULT_OK, response);
            finish();
        }

        // Redirect the user to the right screen after login.
        if ("school".equals(type) && !fromSettings) {
            // This redirect runs after either outcome of the post, and only in the school signup
            // flow.
            String loginStatus = UserWrapper.getLoginStatus();
            ActivityRouter.redirectUserToRightScreenAfterLogin(loginStatus, this);
        }
    }


    @Override
    public void setQuestionAnswer(Answer questionAnswer, int questionIndex) {
        // questionIndex must be a valid position in the loaded survey; the answer replaces the one
        // that prepareAnswersObjects attached.
        Question question = survey.getQuestions().get(questionIndex);
        question.setAnswer(questionAnswer);
    }

    @Override
    public void onNextQuestClick() {
        nextQuestion();
    }

    @Override
    public void onDone() {
        sendAnswers();
    }


    // Finds the fragment the pager adapter added for the given position.
    public Fragment getActiveFragment(ViewPager container, int position) {
        // Returns null when no fragment carries that tag, for example for a page the adapter has
        // not created.
        String name = makeFragmentName(container.getId(), position);
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        // Matches the tag format the support FragmentPagerAdapter gives its pages, so lookups work
        // only for fragments added under it; for index 2 the tag is "android:switcher:", then the
        // pager id, then ":2".
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    protected void onPause() {
        // Each running task is cancelled with interruption whenever the activity pauses, and
        // nothing in this class starts it again.
        if (loadQuestionsTask != null) {
            loadQuestionsTask.cancel(true);
        }

        if (postQuestionsTask != null) {
            postQuestionsTask.cancel(true);
        }

        if (readAnnouncementTask != null) {
            readAnnouncementTask.cancel(true);
        }


        super.onPause();
    }

    public Survey getSurvey() {
        return survey;
    }

    @Override
    public void onReadAnnouncementSuccess(Announcement announcement) {
        // Sets result of the activity and sends back this data.
        Log.d("read", "completed");
        Intent responseData = new Intent();
        // The read-at value goes back to the caller; a later successful post replaces it with an
        // empty RESULT_OK intent, because the last setResult call wins.
        responseData.putExtra("ANNOUNCEMENT_READ_AT_EXTRA", announcement.getReadAt());
        setResult(RESULT_OK, responseData);
    }

    @Override
    public void onReadAnnouncementFailure(String error) {
        // Cancel the result.
        setResult(RESULT_CANCELED);
    }

    private void trackViewSchoolQuestions() {
        // Gives "settings" when opened from settings and otherwise "signup flow" for the school
        // type; for any other type no event is sent.
        String viewedFrom = "";
        if (fromSettings) {
            viewedFrom = "settings";
        } else if (type.equals("school")) {
            viewedFrom = "signup flow";
        } else {
            return;
        }

        Analytics.with(this).track("View School Questions",
                new Properties().putValue("# Questions", survey.getQuestions().size())
                        .putValue("# Required Questions", getRequiredQuestionsCount())
                        .putValue("Viewed From", viewedFrom));
    }

    private void trackViewSurvey() {
        String viewedFrom = "";
        // Non-custom surveys count as "event", and custom ones as "updates" without an
        // announcement id or "more" with one. The same value fills both Link Type and Viewed From.
        if (!isCustomSurvey) {
            viewedFrom = "event";
        } else if (TextUtils.isEmpty(announcementId)) {
            viewedFrom = "updates";
        } else {
            viewedFrom = "more";
        }

        Analytics.with(this).track("View Survey",
                new Properties().putValue("Retake Survey", survey.isAllowReanswer())
                        .putValue("Survey ID", survey.getId())
                        .putValue("# Questions", survey.getQuestions().size())
                        .putValue("# Required Questions", getRequiredQuestionsCount())
                        .putValue("Link Type", viewedFrom)
                        .putValue("Viewed From", viewedFrom));
    }

    private int getRequiredQuestionsCount() {
        int requiredQuestionsCount = 0;
        // Example: five questions, two of which have isRequired true, give 2.
        for (Question question : survey.getQuestions()) {
            if (question.isRequired()) {
                requiredQuestionsCount++;
            }
        }

        return requiredQuestionsCount;
    }
}
