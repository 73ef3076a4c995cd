/*
 * Holds the decoded body of the thread discussions request, the discussion channels listed under
 * the JSON key thread_discussions.
 */
package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.ThreadDiscussion;

import java.util.ArrayList;

/**
 * GET thread_discussions: the campus feed channels, one discussion tab each.
 */
public class ThreadDiscussionsResponse {

    /**
     * Starts as an empty list, so a body without this key yields an empty list rather than null.
     */
    @JsonProperty("thread_discussions")
    @SerializedName("thread_discussions")
    private ArrayList<ThreadDiscussion> threadDiscussions = new ArrayList<>();

    public ArrayList<ThreadDiscussion> getThreadDiscussions() {
        return threadDiscussions;
    }
}
