package com.valvilor.src.utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the ISO-8601 timestamps the server sends ("2016-03-03T10:00:00-05:00",
 * "2016-03-03T15:00:00.123Z", all-day "2016-03-03"). Written by hand because
 * SimpleDateFormat's "Z" reads "-05:00" on Android but not on a desktop JVM.
 */
public class ISO8601 {

    private static final Pattern ISO = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?"
                    + "\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * Returns a calendar in the device zone for the instant in the text. Text without an offset
     * (all-day dates) is read as device-local time.
     */
    public static Calendar toCalendar(String iso8601) throws ParseException {
        return parse(iso8601, TimeZone.getDefault());
    }

    /**
     * Like toCalendar, but the calendar (and text without an offset) uses the zone picked in
     * Settings when the time-zone override is on.
     */
    public static Calendar toCalendarWithRespectToTimeZone(String iso8601) throws ParseException {
        return parse(iso8601, appTimeZone());
    }

    /**
     * The overridden zone from Settings when that option is enabled, else the device zone.
     */
    static TimeZone appTimeZone() {
        Settings settings;
        try {
            settings = Settings.getInstance();
        } catch (RuntimeException e) {
            // No application (plain unit test): only the device zone is known.
            return TimeZone.getDefault();
        }
        String id = settings.getTimezoneOverridden();
        if (settings.isTimezoneOverriddenEnabled() && id != null && id.length() > 0) {
            return TimeZone.getTimeZone(id);
        }
        return TimeZone.getDefault();
    }

    private static Calendar parse(String text, TimeZone zone) throws ParseException {
        if (text == null) {
            throw new ParseException("null date", 0);
        }
        Matcher m = ISO.matcher(text.trim());
        if (!m.matches()) {
            throw new ParseException("Not an ISO-8601 date: " + text, 0);
        }
        String offset = m.group(8);
        Calendar calendar = Calendar.getInstance(zone);
        calendar.clear();
        if (offset != null) {
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        calendar.set(toInt(m.group(1)), toInt(m.group(2)) - 1, toInt(m.group(3)),
                toInt(m.group(4)), toInt(m.group(5)), toInt(m.group(6)));
        String fraction = m.group(7);
        if (fraction != null) {
            // Digits past milliseconds are dropped: ".5" is 500 ms, ".123456" is 123 ms.
            calendar.set(Calendar.MILLISECOND, toInt((fraction + "00").substring(0, 3)));
        }
        long millis = calendar.getTimeInMillis();
        if (offset != null && !"Z".equals(offset)) {
            String digits = offset.substring(1).replace(":", "");
            int minutes = toInt(digits.substring(0, 2)) * 60
                    + (digits.length() > 2 ? toInt(digits.substring(2)) : 0);
            millis -= (offset.charAt(0) == '-' ? -minutes : minutes) * 60000L;
        }
        Calendar result = Calendar.getInstance(zone);
        result.setTimeInMillis(millis);
        return result;
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
