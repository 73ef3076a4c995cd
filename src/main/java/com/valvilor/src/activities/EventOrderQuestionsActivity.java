/*
 * Lets a buyer fill in one ticket's details and hands them back to the screen that called start,
 * which receives them in onActivityResult under REQUEST_CODE. onCreate reads the extras and
 * prefills the bearer fields. When the ticket type has questions, it starts loadQuestions, which
 * fetches the survey, merges the previous answers into its questions and builds one view per
 * question into questionViews. onDone reads those views back in the same order, validates them and
 * builds the result. The progress bar's visibility is the flag the two share: while it shows,
 * loading has not finished and Done is ignored.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.Survey;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.asynctasks.FormRequestTask;
import com.valvilor.src.ui.views.question.AddressQuestionView;
import com.valvilor.src.ui.views.question.AnswerView;
import com.valvilor.src.ui.views.question.MinMaxQuestionView;
import com.valvilor.src.ui.views.question.MultipleChoiceQuestionView;
import com.valvilor.src.ui.views.question.ShortAnswerQuestionView;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Utils;

import java.util.ArrayList;

/**
 * Collects what one reserved ticket needs before checkout: its bearer's name and e-mail and/or the
 * answers to its ticket type's registration questions. The questions load from the event's
 * questionnaire link and are shown with the question views, prefilled from earlier answers.
 * Returns RESULT_OK with "id" (the ticket), "answers" and "bearerInfo" ({name, e-mail}) only when
 * every required question is answered.
 */
public class EventOrderQuestionsActivity extends HockeyActionBarActivity {

    /**
     * Callers compare the requestCode in onActivityResult with this value to know the result came
     * from this screen.
     */
    public static final int REQUEST_CODE = 432;
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_COLLECT_BEARER_INFO = "collectBearerInfo";
    private static final String EXTRA_HAS_QUESTIONS = "hasRegistrationQuestions";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TICKET_TYPE_ID = "ticketTypeId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ANSWERS = "answers";
    private static final String EXTRA_BEARER_INFO = "bearerInfo";

    /**
     * Read once in onCreate; it decides both whether the bearer fields show and whether onDone
     * validates and returns them.
     */
    private boolean collectBearerInfo;
    private EditText bearerNameEdit;
    private EditText bearerEmailEdit;
    private LinearLayout questionsContainer;
    /**
     * Filled by loadQuestions in survey order and read by onDone, so the first required question
     * left blank in that order is the one reported.
     */
    private final ArrayList<AnswerView> questionViews = new ArrayList<>();

    /**
     * key comes back unchanged as the result's id, so the caller can match the result to its
     * ticket; answers and bearerInfo are earlier values used only to prefill.
     */
    public static void start(Activity activity, Event event, boolean collectBearerInfo,
                             boolean hasRegistrationQuestions, String key, String ticketTypeId, String title,
                             ArrayList<Answer> answers, String[] bearerInfo) {
        Intent intent = new Intent(activity, EventOrderQuestionsActivity.class);
        intent.putExtra(EXTRA_EVENT, event);
        intent.putExtra(EXTRA_COLLECT_BEARER_INFO, collectBearerInfo);
        intent.putExtra(EXTRA_HAS_QUESTIONS, hasRegistrationQuestions);
        intent.putExtra(EXTRA_ID, key);
        intent.putExtra(EXTRA_TICKET_TYPE_ID, ticketTypeId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_ANSWERS, answers);
        intent.putExtra(EXTRA_BEARER_INFO, bearerInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_order_questions);
        Intent intent = getIntent();
        Event event = intent.getParcelableExtra(EXTRA_EVENT);
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        collectBearerInfo = intent.getBooleanExtra(EXTRA_COLLECT_BEARER_INFO, false);
        bearerNameEdit = findViewById(R.id.bearer_name);
        bearerEmailEdit = findViewById(R.id.bearer_email);
        questionsContainer = findViewById(R.id.questions_container);
        findViewById(R.id.bearer_info).setVisibility(collectBearerInfo ? View.VISIBLE : View.GONE);
        String[] bearerInfo = intent.getStringArrayExtra(EXTRA_BEARER_INFO);
        // Only an array with at least two entries prefills, name first and then e-mail; a
        // two-entry array fills both fields, while a one-entry array fills neither.
        if (bearerInfo != null && bearerInfo.length > 1) {
            bearerNameEdit.setText(bearerInfo[0]);
            bearerEmailEdit.setText(bearerInfo[1]);
        }
        findViewById(R.id.done).setOnClickListener(v -> onDone());
        // Without questions (or without an event) nothing loads, so the progress bar is hidden
        // here; otherwise it stays visible and onDone does nothing until loadQuestions hides it.
        if (intent.getBooleanExtra(EXTRA_HAS_QUESTIONS, false) && event != null) {
            loadQuestions(event.getEventId(), intent.getStringExtra(EXTRA_TICKET_TYPE_ID),
                    intent.<Answer>getParcelableArrayListExtra(EXTRA_ANSWERS));
        } else {
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
    }

    private void loadQuestions(String eventId, String ticketTypeId, final ArrayList<Answer> previousAnswers) {
        // The link template gets the event id and the ticket type id substituted for its two
        // placeholders.
        String link = Constants.getInstance().LOAD_EVENT_QUESTIONS
                .replace(Constants.ID_PARAMETER_KEY, eventId).replace(Constants.TICKET_ID, ticketTypeId);
        new FormRequestTask(new FormRequestService(FormRequestService.HTTP_GET_METHOD, link), (response, error) -> {
            // Hidden first, on success and failure alike, so Done stops being ignored even when
            // the screen is about to close.
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            Survey survey = null;
            try {
                // A null response or a body that fails to parse leaves survey null.
                survey = response != null ? Utils.MAPPER.readValue(response, Survey.class) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the screen closes without setResult, so the caller receives
            // RESULT_CANCELED; the toast shows the task's error, or the generic server message
            // when that is empty.
            if (survey == null || survey.getQuestions() == null) {
                Toast.makeText(this, TextUtils.isEmpty(error) ? getString(R.string.server_error_msg) : error,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            for (Question question : survey.getQuestions()) {
                // Every previous answer is compared, so if two carry the same question id the
                // later one wins; a question with a null id gets none.
                for (int i = 0; previousAnswers != null && i < previousAnswers.size(); i++) {
                    if (question.getId() != null && question.getId().equals(previousAnswers.get(i).getQuestionId())) {
                        question.setAnswer(previousAnswers.get(i));
                    }
                }
                View view = createQuestionView(question);
                // The cast requires every view that createQuestionView returns to implement
                // AnswerView, which onDone relies on to read answers back.
                questionViews.add((AnswerView) view);
                questionsContainer.addView(view);
            }
        }).execute();
    }

    /**
     * The question view by question type, as the survey screens group the types.
     */
    private View createQuestionView(Question question) {
        // A null type becomes "" because a switch on a null String throws; e.g.
        // "custom_multiple_answers" gives a MultipleChoiceQuestionView, and an unknown or null
        // type gives a ShortAnswerQuestionView.
        switch (question.getQuestionType() == null ? "" : question.getQuestionType()) {
            case "single_answer":
            case "multiple_answers":
            case "custom_single_answer":
            case "custom_multiple_answers":
                return new MultipleChoiceQuestionView(this, question);
            case "min_max_answer":
                return new MinMaxQuestionView(this, question);
            case "short_address_answer":
            case "full_address_answer":
                return new AddressQuestionView(this, question);
            default:
                return new ShortAnswerQuestionView(this, question);
        }
    }

    void onDone() {
        // A visible progress bar means questions are still loading; returning here keeps a result
        // from being sent without them.
        if (findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE) {
            return;
        }
        String name = bearerNameEdit.getText().toString().trim();
        String email = bearerEmailEdit.getText().toString().trim();
        // The name must be non-blank after trimming and the e-mail must match the platform's
        // address pattern; the first failing field gets the error and nothing is returned.
        if (collectBearerInfo) {
            if (TextUtils.isEmpty(name)) {
                bearerNameEdit.setError(getString(R.string.order_questions_bearer_name_required));
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                bearerEmailEdit.setError(getString(R.string.order_questions_bearer_email_invalid));
                return;
            }
        }
        ArrayList<Answer> answers = new ArrayList<>();
        for (AnswerView view : questionViews) {
            Question question = view.getQuestion();
            Answer answer = view.getAnswer();
            // The answer is stored on the question before isAnswered is asked, so the check runs
            // with the view's current answer in place.
            question.setAnswer(answer);
            // Stops at the first required question left unanswered; optional questions with a null
            // answer are simply left out of the list.
            if (question.isRequired() && !question.isAnswered()) {
                Toast.makeText(this, getString(R.string.order_questions_required, question.getContent()),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (answer != null) {
                answers.add(answer);
            }
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_ID, getIntent().getStringExtra(EXTRA_ID));
        // answers is put only for a ticket type with questions, and bearerInfo only when it was
        // collected, so the caller must read a missing extra as not asked rather than as empty.
        if (getIntent().getBooleanExtra(EXTRA_HAS_QUESTIONS, false)) {
            result.putParcelableArrayListExtra(EXTRA_ANSWERS, answers);
        }
        if (collectBearerInfo) {
            result.putExtra(EXTRA_BEARER_INFO, new String[]{name, email});
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
