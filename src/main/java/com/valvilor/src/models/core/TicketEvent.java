/*
 * Read-only event record filled by Jackson from JSON, holding the event's schedule, its cancelled
 * and ended flags, and the list of Ticket objects that belong to it; it has getters only, so its
 * values come from deserialization.
 */
package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * represents a single event that contains tickets
 */
public class TicketEvent {

    @JsonProperty("_id")
    private String id;

    private String name;

    @JsonProperty("all_day")
    private boolean allDay;

    /**
     * Start and end times stay as raw strings; no parsing happens here.
     */
    @JsonProperty("start_time")
    private String startTime;

    @JsonProperty("end_time")
    private String endTime;

    private boolean cancelled;

    private boolean ended;

    /**
     * Null when the JSON has no tickets key.
     */
    private List<Ticket> tickets;

    public TicketEvent() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isEnded() {
        return ended;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }
}
