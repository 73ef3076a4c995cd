package com.valvilor.backend;

import com.google.gson.*;

import java.time.*;
import java.util.*;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes of the event form: the calendars and groups a user may add events
 * to, the place search and a building's rooms, and creating, editing and deleting events. An
 * event is editable by its creator and by the managers of its calendar or group; a new event goes
 * on its creator's agenda.
 */
final class CreateEventRoutes {

    private static final String RULE = "recurrence_rule_attributes";

    private CreateEventRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/user/manageables", r -> json("calendars", managed(st, r.user(), "calendars"),
                "lists", managed(st, r.user(), "lists")));
        s.on("GET", "/buildings/query", r -> {
            String query = r.param("query", "").toLowerCase();
            List<JsonObject> found = st.where("buildings", b -> String.valueOf(str(b, "school_id")).equals(str(r.user(), "school_id"))
                    && str(b, "name").toLowerCase().contains(query));
            return json("places", Store.map(found, b -> json("_id", str(b, "_id"), "name", str(b, "name"),
                    "address", str(b, "address"), "location", b.get("location"))));
        });
        s.on("GET", "/buildings/{id}/rooms", r -> {
            JsonObject building = st.get("buildings", r.pathVar("id"));
            JsonArray rooms = new JsonArray();
            for (String room : Store.ids(building, "rooms")) {
                rooms.add(json("_id", str(building, "_id") + "-" + room, "name", room));
            }
            return json("rooms", rooms);
        });
        s.on("POST", "/events", r -> {
            r.status = 201;
            return save(st, r, null);
        });
        s.on("PUT", "/events/{id}", r -> save(st, r, editable(st, r)));
        s.on("DELETE", "/events/{id}", r -> {
            JsonObject e = st.table("events").get(str(editable(st, r), "_id")); // an occurrence's series
            e.addProperty("deleted_at", st.iso(st.now()));
            e.addProperty("updated_at", st.iso(st.now()));
            return json("status", "success", "_id", str(e, "_id"));
        });
    }

    /** Whether the user created the event or manages its calendar or group (Store.eventView's can_edit). */
    static boolean canEdit(Store st, JsonObject e, JsonObject user) {
        String id = str(user, "_id");
        return id.equals(str(e, "creator_id")) || manages(st.table("calendars").get(str(e, "calendar_id")), id)
                || manages(st.table("lists").get(str(e, "list_id")), id);
    }

    private static boolean manages(JsonObject group, String userId) {
        return group != null && has(group, "managers", userId);
    }

    /** The user's school's calendars or lists that the user manages, as the user sees them. */
    private static List<JsonObject> managed(Store st, JsonObject user, String table) {
        return Store.map(st.where(table, g -> String.valueOf(str(g, "school_id")).equals(str(user, "school_id"))
                && manages(g, str(user, "_id"))), g -> st.groupView(g, user, table));
    }

    private static JsonObject editable(Store st, BackendServer.Req r) {
        JsonObject e = st.get("events", r.pathVar("id"));
        failIf(!st.canSee(e, r.user()), 404, "Couldn't find event " + r.pathVar("id"));
        failIf(!canEdit(st, e, r.user()), 403, "You can't change this event");
        return e;
    }

    /**
     * Creates (existing == null) or updates an event from the form fields of CreateEventService.
     * All-day events run from the start of their first day to the end of their last. An
     * occurrence's form updates its series, which moves by as much as the occurrence was moved; the
     * answer is that occurrence as it now is (the series' first when the new rule has no such one).
     */
    private static JsonObject save(Store st, BackendServer.Req r, JsonObject existing) {
        JsonObject user = r.user();
        String userId = str(user, "_id");
        String name = r.need("name");
        String location = r.need("location");
        boolean allDay = r.flag("all_day");
        ZonedDateTime start = time(st, r.need("start_time"));
        ZonedDateTime end = time(st, r.need("end_time"));
        if (allDay) {
            start = start.toLocalDate().atStartOfDay(st.zone);
            end = end.toLocalDate().plusDays(1).atStartOfDay(st.zone).minusSeconds(1);
        }
        failIf(end.isBefore(start), 422, "The event can't end before it starts");
        ZoneId zone = Recurrence.zone(st, start);
        String calendar = r.param("calendar_id", null);
        String list = r.param("list_id", null);
        failIf(calendar != null && !manages(st.get("calendars", calendar), userId), 422, "You can't add events to this calendar");
        failIf(list != null && !manages(st.get("lists", list), userId), 422, "You can't add events to this group");

        JsonObject e = existing != null ? st.table("events").get(str(existing, "_id")) : json("_id", st.newId("e"), "school_id", str(user, "school_id"),
                "campus_id", str(user, "campus_id"), "creator_id", userId, "created_at", st.iso(st.now()));
        if (existing != null) {
            Recurrence.remember(st, e);
            LocalDateTime first = Recurrence.local(st.time(str(e, "start_time")), zone)
                    .plus(Duration.between(Recurrence.local(st.time(str(existing, "start_time")), zone), Recurrence.local(start, zone)));
            Duration length = Duration.between(Recurrence.local(start, zone), Recurrence.local(end, zone));
            start = first.atZone(zone);
            end = first.plus(length).atZone(zone);
        }
        e.addProperty("name", name);
        e.addProperty("description", r.param("description", ""));
        e.addProperty("all_day", allDay);
        e.addProperty("start_time", st.iso(start));
        e.addProperty("end_time", st.iso(end));
        e.addProperty("zone", zone.getId());
        e.addProperty("updated_at", st.iso(st.now()));
        e.addProperty("is_valvilor_personal_event", calendar == null && list == null);
        setOrRemove(e, "calendar_id", calendar);
        setOrRemove(e, "list_id", list);
        e.add("place", place(st, r, user, location));
        e.addProperty("recurring", r.flag("recurring") && r.param(RULE + "[frequency]", null) != null);
        if (bool(e, "recurring")) {
            e.add("recurrence_rule", rule(r));
        } else {
            e.remove("recurrence_rule");
        }
        st.table("events").put(str(e, "_id"), e);
        if (existing == null) {
            obj(user, "attend").addProperty(str(e, "_id"), "y");
        }
        obj(user, "touched").addProperty(str(e, "_id"), st.iso(st.now()));
        JsonObject occurrence = existing == null ? null : Recurrence.find(st, r.pathVar("id"));
        return st.eventView(occurrence != null ? occurrence : e, user);
    }

    private static void setOrRemove(JsonObject o, String key, String value) {
        if (value == null) {
            o.remove(key);
        } else {
            o.addProperty(key, value);
        }
    }

    /** The app sends offsets as +hhmm; the store reads +hh:mm. */
    private static ZonedDateTime time(Store st, String s) {
        return st.time(s.trim().replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2"));
    }

    /**
     * A building of the school (the one at the sent point, else the one so named) with the room,
     * or a place of the user's own naming, pinned at the sent point or the user's campus.
     */
    private static JsonObject place(Store st, BackendServer.Req r, JsonObject user, String location) {
        String lat = r.param("lat", null);
        String lng = r.param("lng", null);
        JsonObject building = null;
        for (JsonObject b : st.where("buildings", b -> String.valueOf(str(b, "school_id")).equals(str(user, "school_id")))) {
            JsonArray at = b.getAsJsonArray("location");
            boolean samePoint = lat != null && lng != null && at != null && Math.abs(at.get(0).getAsDouble() - Double.parseDouble(lat)) < 1e-6
                    && Math.abs(at.get(1).getAsDouble() - Double.parseDouble(lng)) < 1e-6;
            if (samePoint || (building == null && (location.equals(str(b, "name")) || location.startsWith(str(b, "name") + ", ")))) {
                building = b;
            }
        }
        JsonObject place = building != null ? json("building_id", str(building, "_id")) : json("name", location);
        if (r.param("room", null) != null) {
            place.addProperty("room_name", r.param("room", null));
        }
        if (building == null) {
            JsonObject campus = Store.campus(st.school(user), str(user, "campus_id"));
            JsonElement point = lat != null && lng != null ? BackendServer.GSON.toJsonTree(new double[]{Double.parseDouble(lat), Double.parseDouble(lng)})
                    : campus != null && campus.has("location") ? campus.get("location") : BackendServer.GSON.toJsonTree(new double[]{0, 0});
            place.add("location", point.deepCopy());
        }
        return place;
    }

    /**
     * The rule as sent; an until date other than yyyy-MM-dd (the "Forever" text) means no end
     * date, and then a count above 0 ends it after that many occurrences (Recurrence).
     */
    private static JsonObject rule(BackendServer.Req r) {
        String until = r.param(RULE + "[until_date]", null);
        if (until != null && !until.matches("\\d{4}-\\d{2}-\\d{2}")) {
            until = null;
        }
        List<String> days = r.params.containsKey(RULE + "[by_day_for_weekly][]")
                ? r.params.get(RULE + "[by_day_for_weekly][]") : new ArrayList<String>();
        JsonObject rule = json("frequency", r.param(RULE + "[frequency]", "").toLowerCase(), "interval", Math.max(1, r.num(RULE + "[interval]", 1)),
                "end_option", until != null ? r.param(RULE + "[end_option]", "on_date") : r.num(RULE + "[count]", 0) > 0 ? "count" : "never",
                "count", r.num(RULE + "[count]", 0),
                "by_day_for_weekly", days);
        if (until != null) {
            rule.addProperty("until_date", until);
        }
        if (r.param(RULE + "[by_month_option]", null) != null) {
            rule.addProperty("by_month_option", r.param(RULE + "[by_month_option]", null));
        }
        return rule;
    }
}
