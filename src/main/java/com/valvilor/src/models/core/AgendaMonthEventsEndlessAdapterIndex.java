package com.valvilor.src.models.core;

import java.util.Date;
import java.util.List;

/**
 * Where one day sits in the month agenda's endless list: the row of its header (headerIndex), the
 * day (header), its events and the number of rows they take (at least one).
 */
public class AgendaMonthEventsEndlessAdapterIndex {

    private final int headerIndex;
    private final Date header;
    private final List<Event> events;
    private final int eventsSize;

    public AgendaMonthEventsEndlessAdapterIndex(int headerIndex, Date header, List<Event> events, int eventsSize) {
        this.headerIndex = headerIndex;
        this.header = header;
        this.events = events;
        this.eventsSize = eventsSize;
    }

    public int getHeaderIndex() {
        return headerIndex;
    }

    public Date getHeader() {
        return header;
    }

    public List<Event> getEvents() {
        return events;
    }

    public int getEventsSize() {
        return eventsSize;
    }
}
