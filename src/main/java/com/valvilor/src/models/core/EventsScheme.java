/*
 * Holds one page of events from a paged JSON response, together with its pagination data and
 * per-date unattended counts. Later pages can be merged into it through addEventsScheme. It is
 * Parcelable, with the events list as the parcelled content.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EventsScheme implements Parcelable {

    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;
    @JsonProperty("events")
    private List<Event> events;
    @JsonProperty("unattended_count")
    @SerializedName("unattended_count")
    private List<CountsByDate> counters;

    /**
     * Starts with empty mutable lists, so addEventsScheme can append to them without null checks.
     */
    public EventsScheme() {
        this.events = new ArrayList<>();
        this.counters = new ArrayList<>();
    }

    /**
     * The lists are stored as given, and addEventsScheme appends to them later, so callers must
     * pass modifiable lists.
     */
    public EventsScheme(PaginationData paginationData, List<Event> events, List<CountsByDate> counters){
        this.paginationData = paginationData;
        this.events = events;
        this.counters = counters;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }

    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<CountsByDate> getCounters() {
        return counters;
    }

    public void setCounters(List<CountsByDate> counters) {
        this.counters = counters;
    }

    public boolean isEmpty() {
        return events == null || events.isEmpty();
    }

    public void addEventsScheme(EventsScheme eventsScheme) {
        List<Event> fetched = eventsScheme.getEvents();
        List<CountsByDate> fetchedCounters = eventsScheme.getCounters();
        // The merged object takes the pagination of the newest page, while events and counters
        // accumulate. For example, 20 held events plus a fetched page of 20 gives 40, with the
        // fetched page's pagination data.
        paginationData = eventsScheme.getPaginationData();
        events.addAll(fetched);
        counters.addAll(fetchedCounters);
    }

    public EventsScheme(Parcel parcel){
        readParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes only the events list, and readParcel reads back only this list, so pagination
        // data and counters are not part of the parcel.
        parcel.writeList(events);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void readParcel(Parcel parcel) {
        events = new ArrayList<>();
        parcel.readList(events, Event.class.getClassLoader());
    }

    public static final Creator<EventsScheme> CREATOR = new Creator<EventsScheme>() {
        @Override
        public EventsScheme createFromParcel(Parcel parcel) {
            return new EventsScheme(parcel);
        }

        @Override
        public EventsScheme[] newArray(int size) {
            return new EventsScheme[size];
        }
    };
}
