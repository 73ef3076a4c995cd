package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * GET school_welcome_message: the school's HTML welcome text and the user, whose status decides the
 * next screen.
 */
public class SchoolMessage {

    @JsonProperty("message")
    @SerializedName("message")
    private String message;

    @JsonProperty("user")
    @SerializedName("user")
    private User user;

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }
}
