package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.PaginationData;

import java.util.ArrayList;

/**
 * One page of GET calendars. The paginated screens append getCalendars() and ask for the next page
 * while they hold fewer than pagination_data's total_entries.
 */
public class CalendarsResponse {

    @JsonProperty("calendars")
    @SerializedName("calendars")
    private ArrayList<Calendar> calendars = new ArrayList<>();

    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;

    public ArrayList<Calendar> getCalendars() {
        return calendars;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }
}
