package com.valvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.ids;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.num;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes of the guides (orientations, the server's "schedulesets") and their
 * tracks ("schedules"): the guides of a campus with this user's choice, choosing guides and
 * tracks, and unlocking a password-protected track. A user of a campus that has guides passes
 * the "select-schedule" step of the sign-up once a choice was saved, even an empty one (skip).
 *
 * Seed: schedulesets {_id, school_id, campus_id (none: every campus), name, description, image,
 * address, day (start date as an offset from today), tracks [{_id, name, has_password, password}]}.
 * User state: schedulesets and schedules (chosen ids), unlocked (track ids), schedule_chosen.
 */
final class GuideRoutes {

    private GuideRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/schedulesets", r -> {
            JsonObject user = r.user();
            String campus = r.param("campus_id", str(user, "campus_id"));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject guide : guides(st, user)) {
                if (onCampus(guide, campus)) {
                    views.add(guideView(st, guide, user));
                }
            }
            return json("schedulesets", views);
        });
        s.on("POST", "/schedulesets/choose", r -> {
            JsonObject user = r.user();
            List<String> chosen = params(r, "ids[]");
            Set<String> known = new HashSet<>();
            for (JsonObject guide : guides(st, user)) {
                known.add(str(guide, "_id"));
            }
            for (String id : chosen) {
                failIf(!known.contains(id), 404, "Couldn't find scheduleset " + id);
            }
            user.add("schedulesets", BackendServer.GSON.toJsonTree(chosen));
            // Tracks of guides no longer chosen go with them.
            List<String> tracks = new ArrayList<>();
            for (String track : ids(user, "schedules")) {
                JsonObject guide = guideOf(st, user, track);
                if (guide != null && chosen.contains(str(guide, "_id"))) {
                    tracks.add(track);
                }
            }
            user.add("schedules", BackendServer.GSON.toJsonTree(tracks));
            user.addProperty("schedule_chosen", true);
            return json("status", "success", "user", st.userView(user));
        });
        s.on("POST", "/schedules/choose", r -> {
            JsonObject user = r.user();
            List<String> tracks = new ArrayList<>();
            for (String id : params(r, "ids[]")) {
                JsonObject guide = guideOf(st, user, id);
                failIf(guide == null, 404, "Couldn't find schedule " + id);
                JsonObject track = track(guide, id);
                failIf(locked(track, user), 422, "Enter the password of " + str(track, "name") + " first");
                // Tracks of a guide that is not chosen are left out, as the app sends all it holds.
                if (has(user, "schedulesets", str(guide, "_id")) && !tracks.contains(id)) {
                    tracks.add(id);
                }
            }
            user.add("schedules", BackendServer.GSON.toJsonTree(tracks));
            user.addProperty("schedule_chosen", true);
            return json("status", "success", "user", st.userView(user));
        });
        s.on("POST", "/schedules/{id}/unlock", r -> {
            JsonObject user = r.user();
            JsonObject guide = guideOf(st, user, r.pathVar("id"));
            failIf(guide == null, 404, "Couldn't find schedule " + r.pathVar("id"));
            JsonObject track = track(guide, r.pathVar("id"));
            failIf(bool(track, "has_password") && !r.param("password", "").equals(str(track, "password")), 422, "Wrong password");
            Store.mark(user, "unlocked", r.pathVar("id"), true);
            return json("status", "success", "schedule", trackView(track, user));
        });
    }

    /**
     * Whether the user still has to pass the guides step: the user's campus has guides (as GET
     * schedulesets lists them) and no choice was saved yet.
     */
    static boolean needsSchedule(Store st, JsonObject user) {
        return !bool(user, "schedule_chosen") && guides(st, user).stream().anyMatch(g -> onCampus(g, str(user, "campus_id")));
    }

    /** A guide of every campus or of this one; with no campus (the screen offers a picker), any. */
    private static boolean onCampus(JsonObject guide, String campus) {
        return campus == null || str(guide, "campus_id") == null || str(guide, "campus_id").equals(campus);
    }

    private static List<JsonObject> guides(Store st, JsonObject user) {
        return st.where("schedulesets", g -> String.valueOf(str(user, "school_id")).equals(str(g, "school_id")));
    }

    private static List<String> params(BackendServer.Req r, String key) {
        List<String> out = new ArrayList<>();
        for (String v : r.params.getOrDefault(key, new ArrayList<String>())) {
            if (!v.trim().isEmpty()) {
                out.add(v.trim());
            }
        }
        return out;
    }

    /** The guide (of the user's school) holding the track, or null. */
    private static JsonObject guideOf(Store st, JsonObject user, String trackId) {
        for (JsonObject guide : guides(st, user)) {
            if (track(guide, trackId) != null) {
                return guide;
            }
        }
        return null;
    }

    private static JsonObject track(JsonObject guide, String trackId) {
        for (JsonElement t : guide.has("tracks") ? guide.getAsJsonArray("tracks") : new JsonArray()) {
            if (str(t.getAsJsonObject(), "_id").equals(trackId)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean locked(JsonObject track, JsonObject user) {
        return bool(track, "has_password") && !has(user, "unlocked", str(track, "_id"));
    }

    private static JsonObject trackView(JsonObject track, JsonObject user) {
        return json("_id", str(track, "_id"), "name", str(track, "name"), "has_password", bool(track, "has_password"),
                "require_password", locked(track, user), "selected", has(user, "schedules", str(track, "_id")));
    }

    private static JsonObject guideView(Store st, JsonObject guide, JsonObject user) {
        JsonObject v = Store.pub(guide);
        v.addProperty("start_date", st.now().toLocalDate().plusDays(num(guide, "day")).toString());
        v.addProperty("selected", has(user, "schedulesets", str(guide, "_id")));
        JsonArray tracks = new JsonArray();
        for (JsonElement t : guide.has("tracks") ? guide.getAsJsonArray("tracks") : new JsonArray()) {
            tracks.add(trackView(t.getAsJsonObject(), user));
        }
        v.add("tracks", tracks);
        return v;
    }
}
