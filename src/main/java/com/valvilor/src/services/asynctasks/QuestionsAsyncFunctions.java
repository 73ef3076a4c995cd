package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.models.core.Survey;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.api.PostQuestionsService;
import com.valvilor.src.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads and posts the questions of QuestionsActivity: the school questionnaire (type "school"),
 * an event survey or a custom survey (a survey sent as a message).
 */
public class QuestionsAsyncFunctions {

    public interface QuestionsCallBack {
        /**
         * @param survey null when the load failed.
         */
        void onLoadComplete(Survey survey);

        void onPostComplete(boolean isSuccess);
    }

    /**
     * GET questions (school), custom_surveys/:id or surveys/:id.
     */
    public static class LoadQuestionsTask extends AsyncTask<Void, Void, Survey> {
        private final String surveyId;
        private final QuestionsCallBack callBack;
        private final String type;
        private final boolean isCustomSurvey;

        public LoadQuestionsTask(String surveyId, QuestionsCallBack callBack, String type, boolean isCustomSurvey) {
            this.surveyId = surveyId;
            this.callBack = callBack;
            this.type = type;
            this.isCustomSurvey = isCustomSurvey;
        }

        @Override
        protected Survey doInBackground(Void... params) {
            Constants constants = Constants.getInstance();
            String link = "school".equals(type) ? constants.LOAD_SCHOOL_QUESTIONS
                    : (isCustomSurvey ? constants.LOAD_CUSTOM_SURVEY : constants.LOAD_EVENT_SURVEY)
                    .replace(Constants.ID_PARAMETER_KEY, String.valueOf(surveyId));
            return new FormRequestService(ConnectionService.HTTP_GET_METHOD, link).call(Survey.class);
        }

        @Override
        protected void onPostExecute(Survey survey) {
            callBack.onLoadComplete(survey);
        }
    }

    /**
     * Posts the answers held by the questions. Answering the school questionnaire moves the
     * user's login status on (e.g. to "select-schedule" or "success"): the status the server
     * returns is stored before the callback runs, because QuestionsActivity routes by it and
     * the old status would lead back to the questionnaire.
     */
    public static class PostQuestionsTask extends AsyncTask<Void, Void, Boolean> {
        private final QuestionsCallBack callBack;
        private final String surveyId;
        private final List<Question> questions;
        private final String type;
        private final boolean isCustomSurvey;
        private String errorMessage;

        public PostQuestionsTask(QuestionsCallBack callBack, String surveyId, List<Question> questions,
                                 String type, boolean isCustomSurvey) {
            this.callBack = callBack;
            this.surveyId = surveyId;
            this.questions = questions;
            this.type = type;
            this.isCustomSurvey = isCustomSurvey;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            PostQuestionsService service = new PostQuestionsService();
            String response = service.post(surveyId, questions, type, isCustomSurvey);
            errorMessage = service.getErrorMessage();
            if (response == null) {
                return false;
            }
            if ("school".equals(type)) {
                try {
                    JSONObject user = new JSONObject(response).optJSONObject("user");
                    if (user != null && !TextUtils.isEmpty(user.optString("status"))) {
                        UserWrapper.updateLoginStatus(user.optString("status"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * The callback only hears success or failure, so the server's reason (e.g. a required
         * question left empty) is shown here.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (!success && !TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(ValvilorApplication.getInstance(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            callBack.onPostComplete(success);
        }
    }
}
