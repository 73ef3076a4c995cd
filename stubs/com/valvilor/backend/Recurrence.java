package com.valvilor.backend;

import com.google.gson.*;

import java.time.*;
import java.time.temporal.*;
import java.util.*;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.ids;
import static com.valvilor.backend.Store.num;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend expansion of repeating events: the backend, not the app, turns a rule into
 * dates, so a recurring event (a series) stands in the event lists as its occurrences, each with
 * its own start and end. The first is the event itself under its own id (its start counts as the
 * first occurrence, as in iCalendar); occurrence n after it is "<id>_<n>", which Store.get
 * resolves to the series as seen at that occurrence, so attending, comments, edits and deletes of
 * an occurrence act on the series. Only the rules the app's repeat screens make are read: daily,
 * weekly on by_day_for_weekly (weeks from Monday), monthly on the start's day of the month,
 * yearly; every interval; ending after count, on until_date, or never, and never later than a year
 * ahead.
 */
final class Recurrence {

    private static final List<String> DAYS = Arrays.asList("MO", "TU", "WE", "TH", "FR", "SA", "SU");

    private Recurrence() {
    }

    /**
     * The zone whose calendar days the rule counts in: the server's own when the form's offset is
     * its offset then (so repeats keep their hour over daylight-saving changes), else the offset
     * the form was filled in with, so the days are the user's days.
     */
    static ZoneId zone(Store st, ZonedDateTime sent) {
        return st.zone.getRules().getOffset(sent.toInstant()).equals(sent.getOffset()) ? st.zone : sent.getOffset();
    }

    static LocalDateTime local(ZonedDateTime t, ZoneId zone) {
        return t.withZoneSameInstant(zone).toLocalDateTime();
    }

    /** The event's occurrences by start; an event that does not repeat is its only one. */
    static List<JsonObject> occurrences(Store st, JsonObject e) {
        List<JsonObject> out = new ArrayList<>();
        out.add(e);
        JsonObject rule = bool(e, "recurring") && e.has("recurrence_rule") && e.get("recurrence_rule").isJsonObject()
                ? e.getAsJsonObject("recurrence_rule") : null;
        if (rule == null) {
            return out;
        }
        ZoneId zone = e.has("zone") ? ZoneId.of(str(e, "zone")) : st.zone;
        LocalDateTime start = local(st.time(str(e, "start_time")), zone);
        Duration length = Duration.between(start, local(st.time(str(e, "end_time")), zone));
        LocalDate first = start.toLocalDate();
        LocalDate last = local(st.now(), zone).toLocalDate().plusYears(1);
        if (str(rule, "until_date") != null && LocalDate.parse(str(rule, "until_date")).isBefore(last)) {
            last = LocalDate.parse(str(rule, "until_date"));
        }
        int count = "count".equals(str(rule, "end_option")) ? num(rule, "count") : 0;
        String frequency = String.valueOf(str(rule, "frequency")).toLowerCase();
        int every = Math.max(1, num(rule, "interval"));
        Set<String> days = new HashSet<>();
        ids(rule, "by_day_for_weekly").forEach(d -> days.add(d.toUpperCase()));
        if (days.isEmpty()) {
            days.add(DAYS.get(first.getDayOfWeek().ordinal()));
        }
        LocalDate monday = first.with(DayOfWeek.MONDAY);
        for (LocalDate d = first.plusDays(1); !d.isAfter(last) && (count <= 0 || out.size() < count); d = d.plusDays(1)) {
            boolean on = frequency.equals("daily") ? ChronoUnit.DAYS.between(first, d) % every == 0
                    : frequency.equals("weekly") ? days.contains(DAYS.get(d.getDayOfWeek().ordinal()))
                            && ChronoUnit.WEEKS.between(monday, d.with(DayOfWeek.MONDAY)) % every == 0
                    : frequency.equals("monthly") ? d.getDayOfMonth() == first.getDayOfMonth()
                            && ChronoUnit.MONTHS.between(first.withDayOfMonth(1), d.withDayOfMonth(1)) % every == 0
                    : frequency.equals("yearly") && d.getMonth() == first.getMonth() && d.getDayOfMonth() == first.getDayOfMonth()
                            && (d.getYear() - first.getYear()) % every == 0;
            if (on) {
                LocalDateTime at = d.atTime(start.toLocalTime());
                JsonObject o = occurrence(e, out.size());
                o.addProperty("start_time", st.iso(at.atZone(zone)));
                o.addProperty("end_time", st.iso(at.plus(length).atZone(zone)));
                out.add(o);
            }
        }
        return out;
    }

    /** Occurrence n (n > 0) of the series: a copy that keeps the series' id, which Store.eventView shows as "<id>_<n>". */
    private static JsonObject occurrence(JsonObject e, int n) {
        JsonObject o = e.deepCopy();
        o.addProperty("occurrence", n);
        return o;
    }

    /** The occurrence an id "<series id>_<n>" names, or null when there is none. */
    static JsonObject find(Store st, String id) {
        int cut = id.lastIndexOf('_');
        JsonObject e = cut < 0 ? null : st.table("events").get(id.substring(0, cut));
        if (e == null || !id.substring(cut + 1).matches("[1-9]\\d{0,5}")) {
            return null;
        }
        List<JsonObject> all = occurrences(st, e);
        int n = Integer.parseInt(id.substring(cut + 1));
        return n < all.size() ? all.get(n) : null;
    }

    /** Called before a series changes: how many occurrences it has had, so a sync can drop those it loses. */
    static void remember(Store st, JsonObject e) {
        e.addProperty("had_occurrences", Math.max(num(e, "had_occurrences"), occurrences(st, e).size()));
    }

    /** The occurrences, then, as deleted, those an earlier rule of the series had beyond them. */
    static List<JsonObject> withGone(Store st, JsonObject e) {
        List<JsonObject> out = occurrences(st, e);
        for (int n = out.size(); n < num(e, "had_occurrences"); n++) {
            JsonObject gone = occurrence(e, n);
            gone.addProperty("deleted_at", str(e, "updated_at"));
            out.add(gone);
        }
        return out;
    }
}
