package com.valvilor.src.models.core;

import android.app.PendingIntent;

/**
 * An alarm PendingIntent with the event it reminds of, as ValvilorApplication.getRemindersList()
 * collects them. Nothing reads them back, so neither is kept.
 */
public class PendingIntentWrapper {

    public PendingIntentWrapper(String eventId, PendingIntent pendingIntent) {
    }
}
