package com.valvilor.src.content.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the local reminders table served by RemindersProvider: one row per scheduled
 * reminder alarm of an event.
 */
public final class RemindersColumns implements BaseColumns {

    public static final String AUTHORITY = "com.valvilor.src.reminders";

    public static final String TABLE_NAME = "reminders";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    /**
     * Minutes before the event (5, 15, 30, 60, 120, 1440), -2 for a personal reminder event that
     * fires at its own time, -1 for none.
     */
    public static final String TYPE = "type";

    public static final String EVENT_ID = "event_id";

    /**
     * The event start time (ISO 8601) the alarm is computed from.
     */
    public static final String WHEN = "when_time";

    public static final String EVENT_NAME = "event_name";

    /**
     * The AlarmManager request code, as decimal text.
     */
    public static final String ALARM_ID = "alarm_id";

    private RemindersColumns() {
    }
}
