/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance, offering typed
 * get and put overloads, each of which commits synchronously. Campus lists are flattened into keys
 * built from a caller-supplied prefix: a size entry plus per-index id, name, latitude and
 * longitude entries, with coordinates kept as raw double bits in longs. The timezone override is
 * persisted under two fixed keys and mirrored in two fields. Those fields hold null and false
 * until initializeTimeZoneValues or a save method runs, so callers of the cached getters need one
 * of those calls first.
 */
package com.valvilor.src.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Campus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class Settings {
    private SharedPreferences prefs;

    private static Settings instance;

    public static final String SELECTED_SERVER_PARAMETER = "Server";
    public static final String LAST_SYNCED_AT_PARAMETER = "last_synced_at";

    public static final String TIMEZONE_OVERRIDDEN_PARAMETER = "timezone_overridden";
    public static final String TIMEZONE_OVERRIDDEN_ENABLED_PARAMETER = "timezone_overridden_enabled";

    /**
     * An empty or null id falls back to the app name string resource as the preferences file name,
     * so getInstance's empty id opens that default file.
     */
    public Settings(Context context, String id) {
        prefs = context.getSharedPreferences(TextUtils.isEmpty(id) ? context.getString(R.string.app_name) : id,
                Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance from the application context on the first call; later calls return the
     * same object and the same prefs file.
     */
    public static Settings getInstance() {
        if (instance == null) {
            Context context = ValvilorApplication.getInstance();
            instance = new Settings(context, "");
        }
        return instance;
    }

    /**
     * Empty or null strings are ignored, leaving any earlier value in place; putValueWithoutCheck
     * is the way to store them.
     */
    public void putValue(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            // commit writes synchronously on the calling thread, and its boolean result is
            // discarded here.
            prefs.edit().putString(key, value).commit();
        }
    }

    public void putValueWithoutCheck(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putValue(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putValue(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void putValue(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
    }

    /**
     * SharedPreferences has no double type, so the value is narrowed to float: 0.1 reads back as
     * about 0.100000001. It must be read with the float overload.
     */
    public void putValue(String key, double value) {
        prefs.edit().putFloat(key, (float) value).commit();
    }

    public String getValue(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getValue(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getValue(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public long getValue(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getValue(String key, float def) {
        return prefs.getFloat(key, def);
    }

    /**
     * Defaults to a new empty HashSet when the key is absent.
     */
    public Set<String> getValue(String key) {
        return prefs.getStringSet(key, new HashSet<String>());
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    // a stored server that is not an https v13 URL is replaced by the default
    public String getServerValue(String def) {
        // When nothing is stored, def itself goes through the check below, so def must be non-null
        // for contains to work.
        String url = prefs.getString(SELECTED_SERVER_PARAMETER, def);

        // Both tests are plain substring checks, so an http URL fails and is overwritten with def;
        // an empty def is not written, because putValue skips empty strings.
        if (!url.contains("https://") || !url.contains("v13")) {
            putValue(SELECTED_SERVER_PARAMETER, def);
            return def;
        }

        return url;
    }

    /**
     * Writes the count and each index's id and name through one editor, committed together; a null
     * or empty list returns false without writing. A shorter list leaves higher-index keys from an
     * earlier save behind, but loadSchoolCampuses reads only up to the new size.
     */
    public boolean saveSchoolCampuses(String key, ArrayList<Campus> campuses) {
        if (campuses == null || campuses.size() == 0) {
            return false;
        }

        boolean success;
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key + "_size", campuses.size());

        for (int i = 0; i < campuses.size(); i++) {
            Campus campus = campuses.get(i);
            editor.putString(key + "_id_" + i, campus.getId());
            editor.putString(key + "_name_" + i, campus.getName());
        }
        success = editor.commit();
        return success;
    }

    /**
     * Adds coordinates to indexes already saved without touching the size key, so index i must
     * match the list given to saveSchoolCampuses. A campus with a null location keeps whatever
     * coordinates were stored for its index before.
     */
    public boolean updateSchoolCampuses(String key, List<Campus> campuses) {
        if (campuses == null || campuses.size() == 0) {
            return false;
        }
        boolean success;
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < campuses.size(); i++) {
            Campus campus = campuses.get(i);
            if (campus.getLocation() != null) {
                // Each double is stored as its raw bit pattern in a long, so it round-trips
                // exactly, unlike the float narrowing in putValue(double).
                editor.putLong(key + "_lat_" + i, Double.doubleToLongBits(campus.getLocation()[0]));
                editor.putLong(key + "_lng_" + i, Double.doubleToLongBits(campus.getLocation()[1]));
            }
        }
        success = editor.commit();
        return success;
    }

    /**
     * Rebuilds campuses for indexes 0 up to the stored size; with no size key the size is 0 and
     * the list is empty. A missing coordinate key reads as 0L, whose bits decode to 0.0, so a
     * campus without saved coordinates comes back at (0.0, 0.0), not with a null location.
     */
    public List<Campus> loadSchoolCampuses(String key) {
        List<Campus> campuses = new ArrayList<>();

        int size = prefs.getInt(key + "_size", 0);
        for (int i = 0; i < size; i++) {
            String currentId = prefs.getString(key + "_id_" + i, null);
            String currentName = prefs.getString(key + "_name_" + i, null);
            long currentLat = prefs.getLong(key + "_lat_" + i, 0);
            long currentLng = prefs.getLong(key + "_lng_" + i, 0);
            Campus campus = new Campus();
            campus.setId(currentId);
            campus.setName(currentName);
            campus.setLocation(new double[]{Double.longBitsToDouble(currentLat), Double.longBitsToDouble(currentLng)});
            campuses.add(campus);
        }
        return campuses;
    }

    /**
     * Sets the size to 0 and overwrites, rather than removes, each indexed key with empty strings
     * and zero bits, so hasKey still reports those keys as present.
     */
    public boolean clearSchoolCampuses(String key) {
        SharedPreferences.Editor editor = prefs.edit();

        int size = prefs.getInt(key + "_size", 0);

        editor.putInt(key + "_size", 0);

        for (int i = 0; i < size; i++) {
            editor.putString(key + "_id_" + i, "");
            editor.putString(key + "_name_" + i, "");
            editor.putLong(key + "_lat_" + i, (long)0);
            editor.putLong(key + "_lng_" + i, (long)0);
        }
        return editor.commit();
    }

    /**
     * Stores the id and name under the prefix plus _id and _name; a null campus returns false
     * without writing.
     */
    public boolean saveSelectedCampus(String key, Campus selectedCampus) {
        if (selectedCampus == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key + "_id", selectedCampus.getId());
        editor.putString(key + "_name", selectedCampus.getName());
        return editor.commit();
    }

    /**
     * Always returns a new Campus: id and name are null when nothing was saved, and empty strings
     * after clearSelectedCampus.
     */
    public Campus loadSelectedCampus(String key) {
        String currentId = prefs.getString(key + "_id", null);
        String currentName = prefs.getString(key + "_name", null);
        Campus selectedCampus = new Campus();
        selectedCampus.setId(currentId);
        selectedCampus.setName(currentName);
        return selectedCampus;
    }

    public boolean clearSelectedCampus(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key + "_id", "");
        editor.putString(key + "_name", "");
        return editor.commit();
    }

    /**
     * In-memory copies of the two timezone keys, returned by the getters at the end without
     * reading prefs.
     */
    private String timezoneOverridden;
    private boolean timezoneOverriddenEnabled;

    /**
     * Loads both cached fields from prefs, reading the enabled flag and the zone ID through the
     * same methods callers can use directly.
     */
    public void initializeTimeZoneValues() {
        timezoneOverriddenEnabled = isTimezoneOverridden();
        timezoneOverridden = loadTimezoneOverridden();
    }

    /**
     * Commits the flag and the zone ID in one editor, then updates the cache so the cached getters
     * reflect the change at once.
     */
    public void saveTimezoneOverridden(String newTimezoneOverridden, boolean isEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIMEZONE_OVERRIDDEN_ENABLED_PARAMETER, isEnabled);
        editor.putString(TIMEZONE_OVERRIDDEN_PARAMETER, newTimezoneOverridden);
        editor.commit();

        this.timezoneOverridden = newTimezoneOverridden;
        this.timezoneOverriddenEnabled = isEnabled;
    }

    public String loadTimezoneOverridden() {
        // Falls back to the device's current default zone ID when nothing is stored, so an ID is
        // returned even if the override was never set.
        String timezoneOverridden = prefs.getString(TIMEZONE_OVERRIDDEN_PARAMETER, TimeZone.getDefault().getID());
        return timezoneOverridden;
    }

    /**
     * Changes only the enabled flag on disk and in the cache; the stored zone ID is kept.
     */
    public void setTimezoneOverridden(boolean isEnabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TIMEZONE_OVERRIDDEN_ENABLED_PARAMETER, isEnabled);
        editor.commit();

        this.timezoneOverriddenEnabled = isEnabled;
    }

    /**
     * Reads prefs on every call, unlike isTimezoneOverriddenEnabled, which returns the cached
     * field.
     */
    public boolean isTimezoneOverridden() {
        boolean timeZoneOverriddenEnabled = prefs.getBoolean(TIMEZONE_OVERRIDDEN_ENABLED_PARAMETER, false);
        return timeZoneOverriddenEnabled;
    }

    public String getTimezoneOverridden() {
        return timezoneOverridden;
    }

    public boolean isTimezoneOverriddenEnabled() {
        return timezoneOverriddenEnabled;
    }
}
