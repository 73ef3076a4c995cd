package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A set of questions: the school questionnaire, an event survey or a custom survey. The answers
 * live on its questions while the user fills them in.
 */
public class Survey {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private List<Question> questions;

    @JsonProperty("allow_reanswer")
    @SerializedName("allow_reanswer")
    private boolean allowReanswer;

    public String getId() {
        return id;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public boolean isAllowReanswer() {
        return allowReanswer;
    }

    /**
     * True when every required question has an answer, so the survey may be posted. A survey
     * without questions is complete.
     */
    public boolean isCompleted() {
        if (questions != null) {
            for (Question question : questions) {
                if (question.isRequired() && !question.isAnswered()) {
                    return false;
                }
            }
        }
        return true;
    }
}
