package com.valvilor.src.models.core;

import android.app.PendingIntent;

/**
 * An alarm PendingIntent kept in memory with the event it reminds of
 * (ValvilorApplication.getRemindersList()).
 */
public class PendingIntentWrapper {

    private final String eventId;
    private final PendingIntent pendingIntent;

    public PendingIntentWrapper(String eventId, PendingIntent pendingIntent) {
        this.eventId = eventId;
        this.pendingIntent = pendingIntent;
    }

    public String getEventId() {
        return eventId;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
