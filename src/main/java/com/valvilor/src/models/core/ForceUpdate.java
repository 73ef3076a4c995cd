package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * GET up_to_date: whether this app version must be updated, and the text to show.
 */
public class ForceUpdate {

    @JsonProperty("force_update")
    @SerializedName("force_update")
    private boolean forceUpdate;

    @JsonProperty("message")
    @SerializedName("message")
    private String message;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getMessage() {
        return message;
    }
}
