package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.PaginationData;

import java.util.ArrayList;

/**
 * One page of GET posts, newest first. The comment screens hand both parts to
 * BaseCommentsAdapter.addAll(paginationData, comments).
 */
public class CommentResponse {

    @JsonProperty("comments")
    @SerializedName("comments")
    private ArrayList<Comment> comments = new ArrayList<>();

    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }
}
