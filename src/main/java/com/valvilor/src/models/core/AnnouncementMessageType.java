package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The short form of a message (GET messages/{id}) that a tapped push needs to pick its screen:
 * the event of an event message, or the custom survey of a "SurveyMessage".
 */
public class AnnouncementMessageType {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String subject;

    /**
     * "Announcement", "SurveyMessage", "AutoMessage" or "EventAutoMessage".
     */
    @JsonProperty("message_type")
    @SerializedName("message_type")
    private String messageType;

    private Data data;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessageType() {
        return messageType;
    }

    public Data getData() {
        return data;
    }

    /**
     * What the message points at; only one of the two is set for a given message type.
     */
    public static class Data {

        private Event event;

        @JsonProperty("custom_survey")
        @SerializedName("custom_survey")
        private CustomSurvey customSurvey;

        public Event getEvent() {
            return event;
        }

        public CustomSurvey getCustomSurvey() {
            return customSurvey;
        }
    }

    public static class CustomSurvey {

        @JsonProperty("_id")
        @SerializedName("_id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
