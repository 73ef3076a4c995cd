/*
 * One calendar entry parsed from JSON, keyed by its Google calendar id rather than an _id. The
 * name and id stay as the server sent them.
 */
package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A calendar of the linked Google account; selected ones are synced into the agenda.
 */
public class GoogleCalendar {

    @JsonProperty("google_calendar_id")
    @SerializedName("google_calendar_id")
    private String googleCalendarId;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    @JsonProperty("selected")
    @SerializedName("selected")
    private boolean selected;

    public String getGoogleCalendarId() {
        return googleCalendarId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only field that can change after parsing; it flips when the user toggles the
     * calendar.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
