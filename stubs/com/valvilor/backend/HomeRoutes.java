package com.valvilor.backend;

import com.google.gson.JsonObject;

import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for personal reminders (to-dos). A reminder is an event of type
 * "Reminder" that only its creator sees; it sits on the creator's agenda, so the agenda sync
 * (GET /events) carries it with the other events, and a deleted one goes out with deleted_at.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("POST", "/reminders", r -> {
            JsonObject user = r.user();
            JsonObject e = json("_id", st.newId("reminder"), "type", "Reminder", "creator_id", str(user, "_id"),
                    "school_id", str(user, "school_id"), "created_at", st.iso(st.now()), "done", false);
            fill(st, r, e);
            st.table("events").put(str(e, "_id"), e);
            obj(user, "attend").addProperty(str(e, "_id"), "y");
            return st.eventView(e, user);
        });
        s.on("GET", "/reminders/{id}", r -> st.eventView(own(st, r), r.user()));
        s.on("PUT", "/reminders/{id}", r -> {
            JsonObject e = own(st, r);
            fill(st, r, e);
            return st.eventView(e, r.user());
        });
        s.on("DELETE", "/reminders/{id}", r -> {
            JsonObject e = own(st, r);
            e.addProperty("deleted_at", st.iso(st.now()));
            e.addProperty("updated_at", st.iso(st.now()));
            return json("status", "success");
        });
        s.on("POST", "/reminders/{id}/done", r -> done(st, r, true));
        s.on("POST", "/reminders/{id}/undone", r -> done(st, r, false));
    }

    /** The form fields of create and update; a reminder is one moment, so it ends where it starts. */
    private static void fill(Store st, BackendServer.Req r, JsonObject e) {
        String start = st.iso(st.time(r.need("start_time")));
        e.addProperty("name", r.need("name"));
        e.addProperty("all_day", r.flag("all_day"));
        e.addProperty("recurring", r.flag("recurring"));
        e.addProperty("start_time", start);
        e.addProperty("end_time", start);
        e.addProperty("updated_at", st.iso(st.now()));
    }

    /** The caller's own reminder; anyone else's, or an event, is not found. */
    private static JsonObject own(Store st, BackendServer.Req r) {
        JsonObject e = st.get("events", r.pathVar("id"));
        if (!"Reminder".equals(str(e, "type")) || !str(r.user(), "_id").equals(str(e, "creator_id"))) {
            throw new BackendServer.Fail(404, "Couldn't find reminder " + r.pathVar("id"));
        }
        return e;
    }

    private static JsonObject done(Store st, BackendServer.Req r, boolean done) {
        JsonObject e = own(st, r);
        e.addProperty("done", done);
        if (done) {
            e.addProperty("done_at", st.iso(st.now()));
        } else {
            e.remove("done_at");
        }
        e.addProperty("updated_at", st.iso(st.now()));
        return st.eventView(e, r.user());
    }
}
