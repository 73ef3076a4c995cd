/*
 * Sends a user's answers to a list of survey or school questions as one form-encoded POST and
 * returns the raw server response. post stores the survey id, questions, type and custom-survey
 * flag in fields, then calls the inherited getResponse; getLink and getParams read those fields.
 * getLink uses the type and flag to choose the endpoint. getParams walks the questions in order
 * and turns each answer into indexed form keys, chosen by the question type. The session token is
 * appended after all answer parameters.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.models.core.AddressAnswer;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;
import java.util.List;

public final class PostQuestionsService extends ConnectionService {
    // Constants
    public static final String ANSWER_QUESTION_INDEX_PARAMETER_KEY = ":index";
    public static final String ANSWER_QUESTION_ID_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][question_id]";
    public static final String ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][short_answer]";
    public static final String ANSWER_QUESTION_MULTILINE_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][multiline_answer]";
    /**
     * The trailing empty brackets let this key repeat once per selected choice, so one question
     * can carry several choice_ids values under the same index.
     */
    public static final String ANSWER_QUESTION_MULTIPLE_CHOICES_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][choice_ids][]";
    public static final String ANSWER_QUESTION_INSTRUCTION_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][instruction_answer]";
    public static final String ANSWER_QUESTION_PHONE_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][phone_answer]";
    public static final String ANSWER_QUESTION_ADDRESS_ANSWER_STATE_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][address_answer][state]";
    public static final String ANSWER_QUESTION_ADDRESS_ANSWER_CITY_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][address_answer][city]";
    public static final String ANSWER_QUESTION_ADDRESS_ANSWER_ADDRESS_1_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][address_answer][address_1]";
    public static final String ANSWER_QUESTION_VALUE_ANSWER_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][value_answer]";
    public static final String ANSWER_QUESTION_ADDRESS_ANSWER_ZIP_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][address_answer][zip]";
    public static final String ANSWER_QUESTION_ADDRESS_ANSWER_COUNTRY_PARAMETER_KEY = "answers[" + ANSWER_QUESTION_INDEX_PARAMETER_KEY + "][address_answer][country]";

    // Fields
    private String type;
    private String surveyId;
    private List<Question> questions;
    private boolean isCustomSurvey;


    @Override
    protected String getLink() {
        String url;

        // A "school" type ignores both surveyId and isCustomSurvey; any other type puts surveyId
        // in place of ID_PARAMETER_KEY in either the custom-survey or the event-survey URL
        // template, chosen by isCustomSurvey.
        if ("school".equals(type)) {
            url = Constants.getInstance().POST_SCHOOL_QUESTIONS;
        } else {
            if (isCustomSurvey) {
                url = Constants.getInstance().POST_CUSTOM_SURVEY.replace(Constants.ID_PARAMETER_KEY, surveyId);
            } else {
                url = Constants.getInstance().POST_EVENT_SURVEY.replace(Constants.ID_PARAMETER_KEY, surveyId);
            }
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

        // The null check in the loop condition makes a null list produce only the token parameter.
        // Questions without an answer are skipped but still use up their index, so answers at
        // positions 1 and 3 go out as answers[1] and answers[3], with no answers[2].
        for (int i = 0; questions != null && i < questions.size(); i++) {
            Question question = questions.get(i);
            Answer answer = question.getAnswer();

            if (answer != null) {

                String questionIdParameter = ANSWER_QUESTION_ID_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                String questionType = question.getQuestionType();
                String questionId = answer.getQuestionId();

                // The question id is read from the answer, not from the Question, and is sent for
                // every answered question whatever its type.
                paramsValues.add(new NVP(questionIdParameter, questionId));

                // For these four choice types each selected choice id becomes its own choice_ids
                // entry; a null or empty choice list adds nothing beyond the question id.
                if ("single_answer".equals(questionType) || "multiple_answers".equals(questionType) || "custom_single_answer".equals(questionType) || "custom_multiple_answers".equals(questionType)) {
                    List<String> choiceIds = answer.getChoiceIds();
                    for (int j = 0; choiceIds != null && j < choiceIds.size(); j++) {
                        String multipleChoicesParameter = ANSWER_QUESTION_MULTIPLE_CHOICES_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));

                        String choice = choiceIds.get(j);

                        paramsValues.add(new NVP(multipleChoicesParameter, choice));
                    }
                }

                // At most one branch of this chain runs per question. custom_single_answer and
                // custom_multiple_answers reach it after the choice loop above, so those types
                // send their choice ids and also a short_answer. Unknown types send only the
                // question id.
                if ("instruction_answer".equals(questionType)) {
                    String questionShortAnswerParameter = ANSWER_QUESTION_INSTRUCTION_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    // Instruction questions send the answer's short-answer text, but under the
                    // instruction_answer key instead of short_answer.
                    paramsValues.add(new NVP(questionShortAnswerParameter, answer.getShortAnswer()));
                }else if ("short_answer".equals(questionType)) {
                    String questionShortAnswerParameter = ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    paramsValues.add(new NVP(questionShortAnswerParameter, answer.getShortAnswer()));
                } else if ("multiline_answer".equals(questionType)) {
                    String multilineAnswerParameter = ANSWER_QUESTION_MULTILINE_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    paramsValues.add(new NVP(multilineAnswerParameter, answer.getMultilineAnswer()));
                } else if ("custom_single_answer".equals(questionType)) {
                    String customSingleAnswerParameter = ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    paramsValues.add(new NVP(customSingleAnswerParameter, answer.getShortAnswer()));
                } else if ("custom_multiple_answers".equals(questionType)) {
                    String customMultipleAnswersParameter = ANSWER_QUESTION_SHORT_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    paramsValues.add(new NVP(customMultipleAnswersParameter, answer.getShortAnswer()));
                } else if ("phone_number_answer".equals(questionType)) {
                    String phoneNumberAnswerParameter = ANSWER_QUESTION_PHONE_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    paramsValues.add(new NVP(phoneNumberAnswerParameter, answer.getPhoneAnswer()));
                } else if ("min_max_answer".equals(questionType)) {
                    String minMaxAnswerParameter = ANSWER_QUESTION_VALUE_ANSWER_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                    // String concatenation turns the value answer into text before it goes into
                    // the form.
                    paramsValues.add(new NVP(minMaxAnswerParameter, "" + answer.getValueAnswer()));
                } else if ("short_address_answer".equals(questionType)) {
                    // A short address sends only city and state. A full address sends address_1,
                    // city, state, zip and country. A null AddressAnswer adds nothing past the
                    // question id.
                    AddressAnswer addressAnswer = answer.getAddressAnswer();

                    if (addressAnswer != null) {
                        String shortAddressCityParameter = ANSWER_QUESTION_ADDRESS_ANSWER_CITY_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(shortAddressCityParameter, "" + addressAnswer.getCity()));

                        String shortAddressStateParameter = ANSWER_QUESTION_ADDRESS_ANSWER_STATE_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(shortAddressStateParameter, "" + addressAnswer.getState()));
                    }
                }else if("full_address_answer".equals(questionType)){
                    AddressAnswer addressAnswer = answer.getAddressAnswer();

                    if (addressAnswer != null) {
                        String fullAddressParameter = ANSWER_QUESTION_ADDRESS_ANSWER_ADDRESS_1_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(fullAddressParameter, "" + addressAnswer.getAddress1()));

                        String fullAddressCityParameter = ANSWER_QUESTION_ADDRESS_ANSWER_CITY_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(fullAddressCityParameter, "" + addressAnswer.getCity()));

                        String fullAddressStateParameter = ANSWER_QUESTION_ADDRESS_ANSWER_STATE_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(fullAddressStateParameter, "" + addressAnswer.getState()));

                        String fullAddressZipParameter = ANSWER_QUESTION_ADDRESS_ANSWER_ZIP_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(fullAddressZipParameter, "" + addressAnswer.getZip()));

                        String fullAddressCountryParameter = ANSWER_QUESTION_ADDRESS_ANSWER_COUNTRY_PARAMETER_KEY.replace(ANSWER_QUESTION_INDEX_PARAMETER_KEY, "" + (i + 1));
                        paramsValues.add(new NVP(fullAddressCountryParameter, "" + addressAnswer.getCountry()));
                    }
                }
            }
        }

        // isAuthenticationRequired returns true here, so a logged-in user must exist when
        // getParams runs; the token always goes after the answers.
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
     * Returns whatever getResponse returns. The fields must be set first, because getLink and
     * getParams read them during that call.
     */
    public String post(String surveyId, List<Question> questions, String type, boolean isCustomSurvey) {
        this.surveyId = surveyId;
        this.questions = questions;
        this.type = type;
        this.isCustomSurvey = isCustomSurvey;

        return getResponse();
    }
}
