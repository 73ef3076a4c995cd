package com.valvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes of the settings screens: change password (the current one must
 * match, the new one be 6+ characters and confirmed), profile changes and visibility (PUT user,
 * form or multipart with a photo), delete account (the user and all their sessions go), feedback,
 * and notification permissions: three switches (replies_and_likes, thread_discussions, lists) plus
 * one per thread discussion of the school and per joined list, all on until switched off. The
 * enable / disable paths set every switch named in the form, whatever its value, and answer the
 * whole new state, as the preferences screen re-applies it. Google calendars (google_account): POST
 * keeps the Google account's e-mail for the user, GET lists the calendars of the user's accounts with
 * the user's selection (seed: google_accounts {_id: e-mail, calendars [{google_calendar_id, name}]};
 * an account the seed doesn't know has none), PUT saves the selection (calendar_ids[]). The seed's
 * events with a google_calendar_id are the calendars' events, in the agenda of who selected them.
 */
final class SettingsRoutes {

    private static final String[] SWITCHES = {"replies_and_likes", "thread_discussions", "lists"};

    private SettingsRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("POST", "/user_passwords/change", r -> {
            JsonObject user = r.user();
            failIf(!r.param("current_password", "").equals(str(user, "password")), 422, "Current password is incorrect");
            String password = r.param("password", "");
            failIf(password.length() < 6, 422, "Password is too short (minimum is 6 characters)");
            failIf(!password.equals(r.param("password_confirmation", "")), 422, "Password confirmation doesn't match Password");
            user.addProperty("password", password);
            return json("status", "success");
        });
        s.on("PUT", "/user", r -> {
            JsonObject user = r.user();
            // Every field is checked before any is changed, so a refused form changes nothing.
            failIf(r.params.containsKey("full_name") && r.param("full_name", null) == null, 422, "Full name can't be blank");
            String email = r.param("email", str(user, "email"));
            failIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 422, "Email is invalid");
            JsonObject other = st.findUserByEmail(email);
            failIf(other != null && other != user, 422, "Email has already been taken");
            String birthday = r.param("birthday", null);
            failIf(birthday != null && !isDate(birthday), 422, "Birthday is invalid");
            user.addProperty("email", email.toLowerCase());
            if (r.params.containsKey("full_name")) {
                user.addProperty("full_name", r.param("full_name", null));
            }
            if (birthday != null) {
                user.addProperty("birthday", birthday);
            } else if (r.params.containsKey("birthday")) {
                user.remove("birthday");
            }
            if (r.params.containsKey("invisible")) {
                user.addProperty("invisible", r.flag("invisible"));
            }
            if (r.flag("remove_image")) {
                user.remove("image");
            }
            if (r.files.containsKey("image")) {
                String id = st.newId("photo");
                st.uploads.put(id, r.files.get("image"));
                user.add("image", st.image(id));
            }
            return st.wrapper(user, r.token());
        });
        s.on("DELETE", "/user", r -> {
            JsonObject user = r.user();
            user.addProperty("deleted_at", st.iso(st.now()));
            st.endSessions(r.token(), true);
            return json("status", "success");
        });
        s.on("POST", "/feedbacks", r -> {
            JsonObject feedback = json("_id", st.newId("f"), "user_id", str(r.user(), "_id"), "message", r.need("message"),
                    "created_at", st.iso(st.now()));
            st.table("feedbacks").put(str(feedback, "_id"), feedback);
            return json("status", "success");
        });
        s.on("GET", "/notification_permissions", r -> permissions(st, r.user()));
        s.on("POST", "/notification_permissions/enable", r -> switchPermissions(st, r, true));
        s.on("POST", "/notification_permissions/disable", r -> switchPermissions(st, r, false));
        s.on("POST", "/google_account", r -> {
            Store.mark(google(st, r.user()), "accounts", r.need("email").toLowerCase(), true);
            return json("data", json("status", "success"));
        });
        s.on("GET", "/google_account", r -> {
            JsonObject linked = google(st, r.user());
            JsonArray calendars = new JsonArray();
            for (String email : Store.ids(linked, "accounts")) {
                JsonObject account = st.table("google_accounts").get(email);
                for (JsonElement c : account == null ? new JsonArray() : account.getAsJsonArray("calendars")) {
                    JsonObject v = c.getAsJsonObject().deepCopy();
                    v.addProperty("selected", has(linked, "selected", str(v, "google_calendar_id")));
                    calendars.add(v);
                }
            }
            return json("status", "ok", "data", json("google_account", json("calendars", calendars)));
        });
        s.on("PUT", "/google_account", r -> {
            JsonObject linked = google(st, r.user());
            java.util.List<String> before = Store.ids(linked, "selected");
            linked.add("selected", BackendServer.GSON.toJsonTree(r.params.getOrDefault("calendar_ids[]", new java.util.ArrayList<>())));
            // The events of a calendar switched on or off change for the user: the next sync adds or drops them.
            for (JsonObject e : st.where("events", e -> e.has("google_calendar_id")
                    && before.contains(str(e, "google_calendar_id")) != has(linked, "selected", str(e, "google_calendar_id")))) {
                Store.obj(r.user(), "touched").addProperty(str(e, "_id"), st.iso(st.now()));
            }
            return json("data", json("status", "success"));
        });
    }

    /** The user's Google accounts (e-mails) and selected calendars, kept apart from the user as switchedOff is. */
    private static JsonObject google(Store st, JsonObject user) {
        return st.table("google_links").computeIfAbsent(str(user, "_id"), id -> new JsonObject());
    }

    /** A birthday is a yyyy-mm-dd date; a blank one clears it. */
    private static boolean isDate(String text) {
        try {
            java.time.LocalDate.parse(text);
            return true;
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
    }

    private static JsonObject switchPermissions(Store st, BackendServer.Req r, boolean on) {
        JsonObject off = switchedOff(st, r.user());
        boolean any = false;
        for (String key : SWITCHES) {
            if (r.params.containsKey(key)) {
                off.addProperty(key, !on);
                any = true;
            }
        }
        String type = r.param("resource_type", null);
        if (type != null) {
            failIf(!type.equals("List") && !type.equals("ThreadDiscussion"), 422, "Unknown resource type " + type);
            st.get(type.equals("List") ? "lists" : "threads", r.need("resource_id"));
            off.addProperty(type + ":" + r.need("resource_id"), !on);
            any = true;
        }
        failIf(!any, 422, "Nothing to change");
        return permissions(st, r.user());
    }

    /** The user's switched-off notifications, kept apart from the user so it never shows in the user's JSON. */
    private static JsonObject switchedOff(Store st, JsonObject user) {
        return st.table("notifications_off").computeIfAbsent(str(user, "_id"), id -> new JsonObject());
    }

    private static JsonObject permissions(Store st, JsonObject user) {
        JsonObject off = switchedOff(st, user);
        JsonObject view = new JsonObject();
        for (String key : SWITCHES) {
            view.add(key, json("enabled", !bool(off, key)));
        }
        JsonArray threads = new JsonArray();
        for (JsonObject t : st.where("threads", t -> String.valueOf(str(t, "school_id")).equals(str(user, "school_id")))) {
            threads.add(json("_id", str(t, "_id"), "name", str(t, "name"), "enabled", !bool(off, "ThreadDiscussion:" + str(t, "_id"))));
        }
        JsonArray lists = new JsonArray();
        for (JsonObject l : st.where("lists", l -> has(user, "lists", str(l, "_id")))) {
            lists.add(json("_id", str(l, "_id"), "name", str(l, "name"), "enabled", !bool(off, "List:" + str(l, "_id"))));
        }
        view.add("thread_discussion_permissions", threads);
        view.add("list_permissions", lists);
        return view;
    }
}
