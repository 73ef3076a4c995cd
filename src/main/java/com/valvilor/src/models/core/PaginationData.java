package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * "pagination_data" of a paged response: which page this is, the page size and the total number
 * of items, plus the totals some screens show (attending events, subscribed calendars).
 */
public class PaginationData {

    @JsonProperty("current_page")
    @SerializedName("current_page")
    private int currentPage;

    @JsonProperty("items_per_page")
    @SerializedName("items_per_page")
    private int itemsPerPage;

    @JsonProperty("total_entries")
    @SerializedName("total_entries")
    private int totalEntries;

    @JsonProperty("total_attending_events")
    @SerializedName("total_attending_events")
    private int totalAttendingEvents;

    @JsonProperty("total_subscribed_calendars")
    @SerializedName("total_subscribed_calendars")
    private int totalSubscribedCalendars;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getTotalEntries() {
        return totalEntries;
    }

    public int getTotalAttendingEvents() {
        return totalAttendingEvents;
    }

    public int getTotalSubscribedCalendars() {
        return totalSubscribedCalendars;
    }
}
