/*
 * Maps the notification settings reply onto three single Permission objects and two lists of
 * Permission, one entry for each feed channel and each group. There are no setters, so only the
 * JSON mapper fills the fields, and both Jackson and Gson use the same keys.
 */
package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Permission;

import java.util.ArrayList;

/**
 * The user's notification settings: three switches ({"enabled": bool} each), plus one switch per
 * campus feed channel and per group. Every enable/disable call answers with the whole state.
 */
public class PermissionResponse {

    /**
     * The three single switches have no default and are null when their key is absent, so callers
     * must check before reading enabled.
     */
    @JsonProperty("replies_and_likes")
    @SerializedName("replies_and_likes")
    private Permission repliesAndLikes;

    @JsonProperty("thread_discussions")
    @SerializedName("thread_discussions")
    private Permission threadDiscussions;

    @JsonProperty("lists")
    @SerializedName("lists")
    private Permission lists;

    /**
     * The per-channel and per-group lists start empty, so a missing key gives an empty list.
     */
    @JsonProperty("thread_discussion_permissions")
    @SerializedName("thread_discussion_permissions")
    private ArrayList<Permission> threadDiscussionPermissions = new ArrayList<>();

    @JsonProperty("list_permissions")
    @SerializedName("list_permissions")
    private ArrayList<Permission> listPermissions = new ArrayList<>();

    public Permission getRepliesAndLikes() {
        return repliesAndLikes;
    }

    public Permission getThreadDiscussions() {
        return threadDiscussions;
    }

    public Permission getLists() {
        return lists;
    }

    public ArrayList<Permission> getThreadDiscussionPermissions() {
        return threadDiscussionPermissions;
    }

    public ArrayList<Permission> getListPermissions() {
        return listPermissions;
    }
}
