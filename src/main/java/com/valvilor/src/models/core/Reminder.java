package com.valvilor.src.models.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valvilor.src.content.contracts.RemindersColumns;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the reminders provider: an alarm set for an event. type is the lead time in minutes
 * (5 .. 1440), -2 for a personal reminder event (fires at its start time, opens the reminder
 * dialog) or -1 for none. alarmId is the AlarmManager request code, kept as text, so the alarm's
 * PendingIntent can be rebuilt to cancel it.
 */
public class Reminder {

    /**
     * The row id, or -1 before the reminder is saved.
     */
    private int id;
    private int type;
    private String eventId;
    private String when;
    private String eventName;
    private String alarmId;

    public Reminder(int id, int type, String eventId, String when, String eventName, String alarmId) {
        this.id = id;
        this.type = type;
        this.eventId = eventId;
        this.when = when;
        this.eventName = eventName;
        this.alarmId = alarmId;
    }

    /**
     * Reads the cursor's current row; the cursor is neither moved nor closed.
     */
    public Reminder(Cursor cursor) {
        this(cursor.getInt(cursor.getColumnIndexOrThrow(RemindersColumns._ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(RemindersColumns.TYPE)),
                cursor.getString(cursor.getColumnIndexOrThrow(RemindersColumns.EVENT_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(RemindersColumns.WHEN)),
                cursor.getString(cursor.getColumnIndexOrThrow(RemindersColumns.EVENT_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(RemindersColumns.ALARM_ID)));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public String getWhen() {
        return when;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAlarmId() {
        return alarmId;
    }

    /**
     * Inserts a new row (and takes its id), or updates the row this reminder was read from.
     */
    public void save(Context context) {
        ContentValues values = new ContentValues();
        values.put(RemindersColumns.TYPE, type);
        values.put(RemindersColumns.EVENT_ID, eventId);
        values.put(RemindersColumns.WHEN, when);
        values.put(RemindersColumns.EVENT_NAME, eventName);
        values.put(RemindersColumns.ALARM_ID, alarmId);
        ContentResolver resolver = context.getContentResolver();
        if (id < 0) {
            Uri rowUri = resolver.insert(RemindersColumns.CONTENT_URI, values);
            if (rowUri != null) {
                id = (int) ContentUris.parseId(rowUri);
            }
        } else {
            resolver.update(rowUri(), values, null, null);
        }
    }

    /**
     * Deletes this reminder's row; an unsaved reminder deletes the rows of its event and type.
     */
    public void delete(Context context) {
        if (id < 0) {
            deleteWithIdAndType(context, eventId, type);
        } else {
            context.getContentResolver().delete(rowUri(), null, null);
        }
    }

    private Uri rowUri() {
        return ContentUris.withAppendedId(RemindersColumns.CONTENT_URI, id);
    }

    /**
     * All reminder rows of the event, oldest first. The caller closes the cursor.
     */
    public static Cursor queryWithEventId(Context context, String eventId) {
        return context.getContentResolver().query(RemindersColumns.CONTENT_URI, null,
                RemindersColumns.EVENT_ID + "=?", new String[]{String.valueOf(eventId)},
                RemindersColumns._ID);
    }

    public static List<Reminder> getByEventId(Context context, String eventId) {
        List<Reminder> reminders = new ArrayList<>();
        Cursor cursor = queryWithEventId(context, eventId);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                reminders.add(new Reminder(cursor));
            }
            cursor.close();
        }
        return reminders;
    }

    /**
     * Deletes every reminder row of the event and returns how many there were.
     */
    public static int deleteWithId(Context context, String eventId) {
        return context.getContentResolver().delete(RemindersColumns.CONTENT_URI,
                RemindersColumns.EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
    }

    /**
     * Deletes the event's reminder rows of one type and returns how many there were.
     */
    public static int deleteWithIdAndType(Context context, String eventId, int type) {
        return context.getContentResolver().delete(RemindersColumns.CONTENT_URI,
                RemindersColumns.EVENT_ID + "=? AND " + RemindersColumns.TYPE + "=?",
                new String[]{String.valueOf(eventId), String.valueOf(type)});
    }
}
