package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the agenda's "unattended_count": how many events of that day the user has not
 * answered (shown as a footer under the day).
 */
public class CountsByDate {

    @JsonProperty("count")
    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }
}
