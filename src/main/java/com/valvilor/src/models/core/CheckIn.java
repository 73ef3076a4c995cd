package com.valvilor.src.models.core;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.utils.ISO8601;

import java.util.Date;

/**
 * A check-in of the user at an event (GET check_ins); checking out (POST
 * check_ins/{id}/check_out) returns the same check-in with checked_out_at set.
 */
public class CheckIn {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    @JsonProperty("created_at")
    @SerializedName("created_at")
    private String createdAt;

    @JsonProperty("checked_out_at")
    @SerializedName("checked_out_at")
    private String checkedOutAt;

    @JsonProperty("can_check_out")
    @SerializedName("can_check_out")
    private boolean canCheckOut;

    private Event event;

    public String getId() {
        return id;
    }

    public Date getCreatedAtDate() {
        return toDate(createdAt);
    }

    public String getCheckedOutAt() {
        return checkedOutAt;
    }

    public Date getCheckedOutAtDate() {
        return toDate(checkedOutAt);
    }

    public boolean isCanCheckOut() {
        return canCheckOut;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Null for a missing or unreadable time.
     */
    private static Date toDate(String isoTime) {
        if (TextUtils.isEmpty(isoTime)) {
            return null;
        }
        try {
            return ISO8601.toCalendar(isoTime).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Check-ins are the same when their ids are, so the copy the check-out call returns replaces
     * the listed one (CheckInsAdapter.updateItem).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CheckIn && id != null && id.equals(((CheckIn) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
