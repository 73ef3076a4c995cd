/*
 * Holds one page of announcements plus its paging data, read by Jackson or Gson, whose annotations
 * name the same JSON keys.
 */
package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.PaginationData;

import java.util.ArrayList;

/**
 * One page of GET messages: the announcements of the Announcements tab.
 */
public class AnnouncementResponse {

    /**
     * The empty default stays when the key is absent, so callers can iterate without a null check
     * unless the body sends null.
     */
    @JsonProperty("messages")
    @SerializedName("messages")
    private ArrayList<Announcement> announcements = new ArrayList<>();

    /**
     * No default here, so this is null when the key is missing.
     */
    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;

    public ArrayList<Announcement> getAnnouncements() {
        return announcements;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }
}
