package com.valvilor.src.utils;

import org.joda.time.DateTime;
import org.joda.time.Period;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers for the agenda, headers and reminders. "Normalized" dates are midnight of their
 * day in the device zone; day differences count calendar days, so a DST day still counts as one.
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat formatter(String format) {
        return new SimpleDateFormat(format, Locale.US);
    }

    /**
     * Parses a prefix of text with the format in the device zone, e.g. the date part of a full
     * timestamp with "yyyy-MM-dd". Returns null if text is null or does not match.
     */
    public static Date convertTextToDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return formatter(format).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertDateToText(Date date, String format) {
        return date == null ? null : formatter(format).format(date);
    }

    /**
     * Rewrites a timestamp from the server (UTC or any offset) as the same instant in the app's
     * zone (the overridden one when enabled) with the given format. Text without a time part
     * (all-day dates), empty or unreadable text is returned unchanged.
     */
    public static String ConvertFromUTCToDeviceZone(String text, String format) {
        if (text == null || text.indexOf('T') < 0) {
            return text;
        }
        try {
            Date date = ISO8601.toCalendar(text).getTime();
            SimpleDateFormat formatter = formatter(format);
            formatter.setTimeZone(ISO8601.appTimeZone());
            return formatter.format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not an ISO-8601 timestamp.
     */
    public static DateTime ISO8601toDateTime(String text) {
        try {
            return new DateTime(ISO8601.toCalendar(text).getTimeInMillis());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public static Date normalizedDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getStandardToday() {
        return normalizedDate(new Date());
    }

    /**
     * Calendar days from start to end: 0 on the same day, negative when end is earlier.
     */
    public static int getDaysDifference(Date start, Date end) {
        long diff = normalizedDate(end).getTime() - normalizedDate(start).getTime();
        // Rounding absorbs the 23- or 25-hour days around DST changes.
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    /**
     * end - start in the TimeUnit named by unit ("DAYS", "HOURS", ...). "DAYS" counts calendar
     * days like getDaysDifference; other units truncate the elapsed time.
     */
    public static int getDateDifference(Date start, Date end, String unit) {
        TimeUnit timeUnit = TimeUnit.valueOf(unit);
        if (timeUnit == TimeUnit.DAYS) {
            return getDaysDifference(start, end);
        }
        return (int) timeUnit.convert(end.getTime() - start.getTime(), TimeUnit.MILLISECONDS);
    }

    /**
     * Same time of day, days later (negative days go back).
     */
    public static Date manipulateDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static boolean equalDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean sameDay(Date first, Date second) {
        return normalizedDate(first).getTime() == normalizedDate(second).getTime();
    }

    /**
     * Midnight of the first and of the last day of the calendar's month.
     */
    public static Calendar[] getMonthRange(Calendar calendar) {
        Calendar start = Calendar.getInstance();
        start.setTime(normalizedDate(calendar.getTime()));
        start.set(Calendar.DAY_OF_MONTH, 1);
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new Calendar[]{start, end};
    }

    /**
     * English ordinal suffix: 1 "st", 2 "nd", 3 "rd", 11-13 "th", 22 "nd".
     */
    public static String getDayOfMonthSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Short age of an ISO-8601 time, in the scheme the announcement list uses: "0m", "5m", "3h",
     * "2d", "1w", then months and years. Empty or unreadable text gives "".
     */
    public static String getDifferenceTermFromToday(String text) {
        try {
            Period period = new Period(new DateTime(ISO8601.toCalendar(text).getTimeInMillis()), DateTime.now());
            int minutes = period.getMinutes();
            int hours = period.getHours();
            int days = period.getDays();
            int weeks = period.getWeeks();
            int months = period.getMonths();
            int years = period.getYears();
            if (years > 0) {
                return years + "y";
            } else if (months > 0) {
                return months + "m";
            } else if (weeks > 0) {
                return weeks + "w";
            } else if (days > 0) {
                return days + "d";
            } else if (hours > 0) {
                return hours + "h";
            }
            return Math.max(minutes, 0) + "m";
        } catch (ParseException e) {
            return "";
        }
    }
}
