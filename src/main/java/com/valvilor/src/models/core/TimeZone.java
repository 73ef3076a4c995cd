package com.valvilor.src.models.core;

import android.text.TextUtils;

import com.valvilor.src.utils.NVP;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A time zone the user can pick in the settings (GET time_zones). Not java.util.TimeZone: value is
 * the identifier saved as the override, name is what the list shows.
 */
public class TimeZone extends NVP {

    public TimeZone(String name, String value) {
        super(name, value);
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Reads the "time_zones" array. An entry is either a plain identifier string or an object with
     * "name" and "value"; a missing one of the two takes the other. A null array gives an empty list.
     */
    public static List<TimeZone> parseTimeZones(JSONArray jsonTimeZones) {
        List<TimeZone> timeZones = new ArrayList<>();
        if (jsonTimeZones == null) {
            return timeZones;
        }
        for (int i = 0; i < jsonTimeZones.length(); i++) {
            JSONObject jsonTimeZone = jsonTimeZones.optJSONObject(i);
            String name;
            String value;
            if (jsonTimeZone != null) {
                name = jsonTimeZone.optString("name");
                value = jsonTimeZone.optString("value");
            } else {
                name = value = jsonTimeZones.optString(i);
            }
            if (TextUtils.isEmpty(value)) {
                value = name;
            } else if (TextUtils.isEmpty(name)) {
                name = value;
            }
            if (!TextUtils.isEmpty(value)) {
                timeZones.add(new TimeZone(name, value));
            }
        }
        return timeZones;
    }
}
