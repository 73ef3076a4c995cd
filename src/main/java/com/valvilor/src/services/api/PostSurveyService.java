/*
 * Posts answers to event or school survey questions as form data and returns the raw response.
 * post stores the survey id, questions and type in fields, then calls the inherited getResponse;
 * getLink and getParams read those fields. getParams recognizes only two kinds of question:
 * short-answer questions send text, and every other type sends its chosen ids. The session token
 * is appended last.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;
import java.util.List;

public final class PostSurveyService extends ConnectionService {
    // Constants
    public static final String ANSWER_QUESTION_INDEX_PARAMETER_KEY = ":index";
    public static final String ANSWER_QUESTION_ID_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][question_id]";
    public static final String ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][short_answer]";
    public static final String ANSWER_QUESTION_MULTIPLE_CHOICES_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][choice_ids][]";

    // Fields
    private String type;
    private String surveyId;
    private List<Question> questions;

    @Override
    protected String getLink() {
        String url;

        // A "school" type ignores surveyId. Every other type uses the event-survey template with
        // surveyId substituted, and there is no separate custom-survey endpoint.
        if ("school".equals(type)) {
            url = Constants.getInstance().POST_SCHOOL_QUESTIONS;
        } else {
            url = Constants.getInstance().POST_EVENT_SURVEY.replace(Constants.ID_PARAMETER_KEY, surveyId);
        }

        return url;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getURLParams() {
        return null;
    }

    @Override
    protected String getParams() {
        ArrayList<NVP> paramsValues = new ArrayList<>();

        // questions must be non-null and every question must have an answer, because the loop
        // calls getAnswer().getQuestionId() without checks. Indexes are 1-based, so the first
        // question maps to answers[1].
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            Answer answer = question.getAnswer();

            String questionIdParameter = ANSWER_QUESTION_ID_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
            String questionId = answer.getQuestionId();

            paramsValues.add(new NVP(questionIdParameter, questionId));

            // Any question type other than "short_answer" is treated as choice-based. Each choice
            // id is sent under the same repeated choice_ids key, and a null list sends only the
            // question id.
            if ("short_answer".equals(question.getQuestionType())) {
                String questionShortAnswerParameter = ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                String shortAnswer = answer.getShortAnswer();

                paramsValues.add(new NVP(questionShortAnswerParameter, shortAnswer));
            } else {
                List<String> choiceIds = answer.getChoiceIds();
                for (int j = 0; choiceIds != null && j < choiceIds.size(); j++) {
                    String multipleChoicesParameter = ANSWER_QUESTION_MULTIPLE_CHOICES_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    String choice = choiceIds.get(j);

                    paramsValues.add(new NVP(multipleChoicesParameter, choice));
                }
            }
        }

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        return encodeParams(paramsValues);
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    /**
     * Sets the three fields that the request hooks read, runs the request, logs the response at
     * debug level and returns it unchanged.
     */
    public String post(String surveyId, List<Question> questions, String type) {
        this.surveyId = surveyId;
        this.questions = questions;
        this.type = type;

        String response = getResponse();
        Logger.d("response is ", ".." + response);
        return response;
    }
}
