package com.valvilor.backend;

import com.google.gson.*;

import java.time.*;
import java.util.*;
import java.util.function.*;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for events: the agenda sync, event pages (school, list, calendar,
 * today, recommended, unattended, near a building), event details and attending, and calendars
 * and lists (groups) with their subscriptions.
 */
final class EventRoutes {

    private EventRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/events", r -> agenda(st, r));
        s.on("GET", "/events/unattended", r -> page(st, r, e -> upcoming(st, e) && !st.inAgenda(r.user(), e)));
        s.on("GET", "/events/pin_events", r -> {
            double[] at = {Double.parseDouble(r.param("latitude", "0")), Double.parseDouble(r.param("longitude", "0"))};
            JsonObject page = page(st, r, e -> upcoming(st, e) && e.has("place")
                    && distance(st.placeView(e.getAsJsonObject("place")).getAsJsonArray("location"), at) < 100);
            return json("data", json("status", "success", "events", page.get("events"), "pagination_data", page.get("pagination_data")));
        });
        s.on("GET", "/school/events", r -> page(st, r, e -> Store.schoolEvent(e)
                && (r.param("campus_id", null) == null || str(e, "campus_id") == null
                || r.param("campus_id", null).equals(str(e, "campus_id")))
                && ("past".equals(r.param("type", "")) ? !upcoming(st, e) : "all".equals(r.param("type", "")) || upcoming(st, e))));
        s.on("GET", "/today_list/events", r -> page(st, r, e -> !LocalDate.now(st.zone).isBefore(st.time(str(e, "start_time")).toLocalDate())
                && !LocalDate.now(st.zone).isAfter(st.time(str(e, "end_time")).toLocalDate())));
        s.on("GET", "/recommendation_list/events", r -> page(st, r, e -> upcoming(st, e) && bool(e, "recommended")));
        s.on("GET", "/events/{id}", r -> st.eventView(event(st, r), r.user()));
        s.on("GET", "/events/{id}/attending", r -> json("users",
                st.subscribers(st.where("users", u -> st.inAgenda(u, event(st, r)) && (!bool(u, "invisible") || u == r.user())), r.user())));
        s.on("POST", "/events/{id}/attending", r -> attend(st, r, true));
        s.on("DELETE", "/events/{id}/attending", r -> attend(st, r, false));

        s.on("GET", "/calendars", r -> {
            JsonObject user = r.user();
            String type = r.param("type", "all");
            String campus = r.param("campus_id", null);
            boolean category = !st.where("calendars", c -> type.equalsIgnoreCase(str(c, "category"))).isEmpty();
            List<JsonObject> found = st.where("calendars", c -> ofSchool(c, r)
                    && (campus == null || str(c, "campus_id") == null || campus.equals(str(c, "campus_id")))
                    && (category ? type.equalsIgnoreCase(str(c, "category")) : kind(st, c, user, type, "calendars")));
            JsonObject page = st.page(Store.map(found, c -> st.groupView(c, user, "calendars")), r, "calendars", 10);
            page.getAsJsonObject("pagination_data").addProperty("total_subscribed_calendars", Store.ids(user, "calendars").size());
            return page;
        });
        s.on("POST", "/calendars/{id}/subscription", r -> subscribe(st, r, "calendars", true));
        s.on("DELETE", "/calendars/{id}/subscription", r -> subscribe(st, r, "calendars", false));
        s.on("POST", "/calendars/{id}/unlock", r -> json("status", "success", "calendar", unlock(st, r, "calendars")));
        s.on("GET", "/calendars/{id}/events", r -> {
            String id = str(st.get("calendars", r.pathVar("id")), "_id");
            return page(st, r, e -> id.equals(str(e, "calendar_id")) && (r.flag("historical_events") || upcoming(st, e)));
        });

        s.on("GET", "/lists", r -> lists(st, r, r.param("type", "all")));
        s.on("GET", "/lists/{id}", r -> st.table("lists").containsKey(r.pathVar("id"))
                ? st.groupView(st.get("lists", r.pathVar("id")), r.user(), "lists")
                : lists(st, r, r.pathVar("id"))); // the older form GET /lists/{type}
        s.on("GET", "/lists/{id}/events", r -> {
            String id = str(st.get("lists", r.pathVar("id")), "_id");
            return page(st, r, e -> id.equals(str(e, "list_id")) && upcoming(st, e));
        });
        s.on("GET", "/lists/{id}/users", r -> {
            String id = str(st.get("lists", r.pathVar("id")), "_id");
            return Store.array(st.subscribers(st.where("users", u -> has(u, "lists", id) && (!bool(u, "invisible") || u == r.user())), r.user()));
        });
        s.on("POST", "/lists/{id}/subscription", r -> subscribe(st, r, "lists", true));
        s.on("DELETE", "/lists/{id}/subscription", r -> subscribe(st, r, "lists", false));
        s.on("POST", "/lists/{id}/unlock", r -> unlock(st, r, "lists"));
    }

    /**
     * The user's agenda: all of it, or with last_synced_at only what changed for the user since.
     * Times have whole seconds and the app stamps its sync after the answer came, so a change in
     * that same second is sent again rather than lost. A repeating event is there as its
     * occurrences (Recurrence); since the last sync, a deleted event, the occurrences a changed
     * rule dropped and the events of a Google calendar switched off go out with deleted_at too.
     */
    private static JsonObject agenda(Store st, BackendServer.Req r) {
        JsonObject user = r.user();
        ZonedDateTime since = st.time(r.param("last_synced_at", null));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : new ArrayList<>(st.table("events").values())) {
            if (since == null ? !e.has("deleted_at") && st.inAgenda(user, e)
                    : (st.canSee(e, user) || obj(user, "touched").has(str(e, "_id"))) && !st.time(st.updatedFor(e, user)).isBefore(since)) {
                found.addAll(since == null ? Recurrence.occurrences(st, e) : Recurrence.withGone(st, e));
            }
        }
        Store.byStart(found);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject e : found) {
            JsonObject v = st.eventView(e, user);
            if (!st.inAgenda(user, e)) {
                // Left this agenda: the app drops the events that carry deleted_at.
                v.addProperty("deleted_at", st.updatedFor(e, user));
            }
            views.add(v);
        }
        JsonObject page = st.page(views, r, "events", 100);
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonObject e : st.where("events", e -> st.canSee(e, user) && !st.inAgenda(user, e))) {
            Recurrence.occurrences(st, e).stream().filter(o -> upcoming(st, o))
                    .forEach(o -> counts.merge(str(o, "start_time").substring(0, 10), 1, Integer::sum));
        }
        JsonArray unattended = new JsonArray();
        counts.forEach((date, count) -> unattended.add(json("date", date, "count", count)));
        page.add("unattended_count", unattended);
        return page;
    }

    /** One page of the events of the user's school (repeating ones as their occurrences) that pass the test, by start time. */
    private static JsonObject page(Store st, BackendServer.Req r, Predicate<JsonObject> test) {
        JsonObject user = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : st.where("events", e -> st.canSee(e, user))) {
            Recurrence.occurrences(st, e).stream().filter(test).forEach(found::add);
        }
        Store.byStart(found);
        List<JsonObject> views = Store.map(found, e -> st.eventView(e, user));
        JsonObject page = st.page(views, r, "events", 10);
        page.getAsJsonObject("pagination_data").addProperty("total_attending_events", views.stream().filter(v -> "y".equals(str(v, "attending_status"))).count());
        page.add("unattended_count", new JsonArray());
        return page;
    }

    private static boolean upcoming(Store st, JsonObject e) {
        return !st.time(str(e, "end_time")).isBefore(st.now());
    }

    /** Metres between a stored [lat, lng] and a point. */
    static double distance(JsonArray location, double[] at) {
        double lat1 = Math.toRadians(location.get(0).getAsDouble());
        double lat2 = Math.toRadians(at[0]);
        double dLng = Math.toRadians(at[1] - location.get(1).getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Same school as the user, and the keyword (if any) in the name or description. */
    private static boolean ofSchool(JsonObject o, BackendServer.Req r) {
        return String.valueOf(str(o, "school_id")).equals(str(r.user(), "school_id"))
                && (str(o, "name") + " " + str(o, "description")).toLowerCase().contains(r.param("keyword", "").toLowerCase());
    }

    /** The type filter of the list screens: manageable, subscribed, or anything else for all. */
    private static boolean kind(Store st, JsonObject o, JsonObject user, String type, String key) {
        return type.equals("manageable") ? has(o, "managers", str(user, "_id"))
                : !type.matches("subscribed|my|joined") || has(user, key, str(o, "_id"));
    }

    private static JsonObject event(Store st, BackendServer.Req r) {
        JsonObject e = st.get("events", r.pathVar("id"));
        failIf(!st.canSee(e, r.user()), 404, "Couldn't find event " + r.pathVar("id"));
        return e;
    }

    private static JsonObject attend(Store st, BackendServer.Req r, boolean on) {
        JsonObject e = event(st, r);
        failIf(on && bool(e, "cancelled"), 422, "This event was cancelled");
        obj(r.user(), "attend").addProperty(str(e, "_id"), on ? "y" : "n");
        obj(r.user(), "touched").addProperty(str(e, "_id"), st.iso(st.now()));
        return st.eventView(e, r.user());
    }

    private static JsonObject lists(Store st, BackendServer.Req r, String type) {
        List<JsonObject> found = st.where("lists", l -> ofSchool(l, r) && kind(st, l, r.user(), type, "lists"));
        return st.page(Store.map(found, l -> st.groupView(l, r.user(), "lists")), r, "lists", 10);
    }

    /**
     * Joins or leaves a calendar or list (password-protected ones must be unlocked first) and
     * marks its events changed for the user, so the next agenda sync adds or drops them.
     */
    private static JsonObject subscribe(Store st, BackendServer.Req r, String table, boolean on) {
        JsonObject o = st.get(table, r.pathVar("id"));
        String id = str(o, "_id");
        failIf(on && bool(o, "has_password") && !has(r.user(), "unlocked", id), 422, str(o, "name") + " is password protected");
        Store.mark(r.user(), table, id, on);
        for (JsonObject e : st.where("events", e -> id.equals(str(e, table.equals("lists") ? "list_id" : "calendar_id")))) {
            obj(r.user(), "touched").addProperty(str(e, "_id"), st.iso(st.now()));
        }
        return st.groupView(o, r.user(), table);
    }

    private static JsonObject unlock(Store st, BackendServer.Req r, String table) {
        JsonObject o = st.get(table, r.pathVar("id"));
        failIf(bool(o, "has_password") && !r.param("password", "").equals(str(o, "password")), 422, r.param("password", null) == null ? "Password can't be blank" : "Wrong password");
        Store.mark(r.user(), "unlocked", str(o, "_id"), true);
        return st.groupView(o, r.user(), table);
    }
}
