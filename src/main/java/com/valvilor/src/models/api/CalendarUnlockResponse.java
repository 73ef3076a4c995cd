package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Calendar;

/**
 * POST calendars/{id}/unlock: the calendar as the user now sees it, no longer locked.
 */
public class CalendarUnlockResponse {

    @JsonProperty("calendar")
    @SerializedName("calendar")
    private Calendar calendar;

    public Calendar getCalendar() {
        return calendar;
    }
}
