/*
 * Keeps reminder rows in SQLite behind the ContentProvider query, insert, update and delete calls.
 * URI_MATCHER sorts each uri into the table or one row, and where() turns that into one selection
 * string and argument array shared by query, update and delete, while insert accepts the table uri
 * only. DatabaseHelper opens the file only when getReadableDatabase or getWritableDatabase is
 * first called. A cursor for a single row still watches the whole table uri, so any change to any
 * row reloads it.
 */
package com.valvilor.src.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.valvilor.src.content.contracts.RemindersColumns;

/**
 * Stores the reminder rows (RemindersColumns) in a small SQLite database. Serves the whole table
 * (content://AUTHORITY/reminders, with the caller's selection and arguments) and single rows
 * (.../reminders/#). Every change notifies CONTENT_URI so open CursorLoaders reload.
 */
public class RemindersProvider extends ContentProvider {

    private static final String DATABASE_NAME = "reminders.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Codes URI_MATCHER returns for the two known shapes; any other uri gives UriMatcher.NO_MATCH
     * (-1), which where() and insert reject.
     */
    private static final int REMINDERS = 1;
    private static final int REMINDER_ID = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(RemindersColumns.AUTHORITY, RemindersColumns.TABLE_NAME, REMINDERS);
        // The # wildcard matches only a numeric segment, so reminders/abc is no match.
        URI_MATCHER.addURI(RemindersColumns.AUTHORITY, RemindersColumns.TABLE_NAME + "/#", REMINDER_ID);
    }

    private DatabaseHelper databaseHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps ids of deleted rows from being handed out again, and a row
            // inserted without TYPE gets -1, the "none" value.
            db.execSQL("CREATE TABLE " + RemindersColumns.TABLE_NAME + " ("
                    + RemindersColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + RemindersColumns.TYPE + " INTEGER NOT NULL DEFAULT -1, "
                    + RemindersColumns.EVENT_ID + " TEXT, "
                    + RemindersColumns.WHEN + " TEXT, "
                    + RemindersColumns.EVENT_NAME + " TEXT, "
                    + RemindersColumns.ALARM_ID + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops rather than migrates, so raising DATABASE_VERSION loses every stored reminder.
            db.execSQL("DROP TABLE IF EXISTS " + RemindersColumns.TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new DatabaseHelper(getContext());
        // True only reports that the provider loaded; no database file is opened yet.
        return true;
    }

    /**
     * For a row uri the row id is added to the selection as one more bound argument.
     */
    private String[] where(Uri uri, String selection, String[] selectionArgs, StringBuilder out) {
        // out must be empty on entry; for the table uri with a null selection it stays empty, and
        // the callers then pass null, which matches all rows.
        switch (URI_MATCHER.match(uri)) {
            case REMINDERS:
                if (selection != null) {
                    out.append(selection);
                }
                return selectionArgs;
            case REMINDER_ID:
                out.append(RemindersColumns._ID).append("=?");
                if (selection != null && selection.length() > 0) {
                    // The parentheses keep an OR in the caller's selection from widening the match
                    // past the one row.
                    out.append(" AND (").append(selection).append(')');
                }
                // Example: reminders/7 with selection type=? and args {"15"} gives _id=? AND
                // (type=?) with args {"7","15"}; the id comes first because its placeholder does.
                int count = selectionArgs == null ? 0 : selectionArgs.length;
                String[] args = new String[count + 1];
                args[0] = uri.getLastPathSegment();
                if (count > 0) {
                    System.arraycopy(selectionArgs, 0, args, 1, count);
                }
                return args;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder where = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, where);
        Cursor cursor = databaseHelper.getReadableDatabase().query(RemindersColumns.TABLE_NAME,
                projection, where.length() > 0 ? where.toString() : null, args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), RemindersColumns.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case REMINDERS:
                // Directory and item MIME types follow the Android vnd.android.cursor convention,
                // both built from the authority and table name.
                return "vnd.android.cursor.dir/vnd." + RemindersColumns.AUTHORITY + "." + RemindersColumns.TABLE_NAME;
            case REMINDER_ID:
                return "vnd.android.cursor.item/vnd." + RemindersColumns.AUTHORITY + "." + RemindersColumns.TABLE_NAME;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows are only added at the table uri; the id comes from the database, so a row uri is
        // refused.
        if (URI_MATCHER.match(uri) != REMINDERS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long rowId = databaseHelper.getWritableDatabase().insert(RemindersColumns.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; null reports that without notifying
        // observers.
        if (rowId < 0) {
            return null;
        }
        notifyChange();
        return ContentUris.withAppendedId(RemindersColumns.CONTENT_URI, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, where);
        int count = databaseHelper.getWritableDatabase().delete(RemindersColumns.TABLE_NAME,
                where.length() > 0 ? where.toString() : null, args);
        // Observers are told only when a row really changed, so an update or delete that matched
        // nothing causes no reload.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder();
        String[] args = where(uri, selection, selectionArgs, where);
        int count = databaseHelper.getWritableDatabase().update(RemindersColumns.TABLE_NAME, values,
                where.length() > 0 ? where.toString() : null, args);
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(RemindersColumns.CONTENT_URI, null);
    }
}
