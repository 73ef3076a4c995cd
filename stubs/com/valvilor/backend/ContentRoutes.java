package com.valvilor.backend;

import com.google.gson.*;

import java.util.*;

import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.mark;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for what the school publishes and users write: announcements
 * (messages), comments (posts) and thread discussions, buildings, the More tab's folders and
 * pages, custom sections, and the images every picture URL points at.
 */
final class ContentRoutes {

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed();

    private ContentRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/images/{name}", r -> {
            String name = r.pathVar("name").replaceAll("\\.png$", "");
            if (st.uploads.containsKey(name)) {
                return st.uploads.get(name);
            }
            failIf(!name.matches("[0-9a-fA-F]{6}"), 404, "No image " + name);
            return BackendServer.png(Integer.parseInt(name, 16), Math.max(8, Math.min(1024, r.num("size", 320))));
        });

        s.on("GET", "/messages", r -> {
            List<JsonObject> found = st.where("messages", m -> st.visible(m, r.user()) && r.flag("archived") == has(r.user(), "archived", str(m, "_id")));
            found.sort(NEWEST_FIRST);
            return st.page(Store.map(found, m -> messageView(st, m, r.user())), r, "messages", 10);
        });
        // One path serves the push lookup and reading (GET, PUT) and archiving (DELETE or archived=true).
        BackendServer.Handler read = r -> {
            JsonObject m = message(st, r);
            if (!obj(r.user(), "read").has(str(m, "_id"))) {
                obj(r.user(), "read").addProperty(str(m, "_id"), st.iso(st.now()));
            }
            if (r.param("archived", null) != null) {
                mark(r.user(), "archived", str(m, "_id"), r.flag("archived"));
            }
            return messageView(st, m, r.user());
        };
        s.on("GET", "/messages/{id}", read);
        s.on("PUT", "/messages/{id}", read);
        s.on("DELETE", "/messages/{id}", r -> {
            mark(r.user(), "archived", str(message(st, r), "_id"), true);
            return messageView(st, message(st, r), r.user());
        });

        s.on("GET", "/posts", r -> {
            JsonObject user = r.user();
            String postable = r.param("postable_id", null);
            // A thread's posts are split by campus as well; a post of no campus shows under every campus.
            List<JsonObject> all = st.where("posts", p -> (postable != null ? postable.equals(str(p, "postable_id"))
                    : str(user, "school_id").equals(str(p, "school_id")))
                    && (str(p, "campus_id") == null || Objects.equals(r.param("campus_id", str(p, "campus_id")), str(p, "campus_id"))));
            all.sort(NEWEST_FIRST);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject p : all) {
                if (views.size() < 10 && (r.param("before_time", null) == null || st.time(str(p, "created_at")).isBefore(st.time(r.param("before_time", null))))) {
                    views.add(postView(st, p, user));
                }
            }
            if (postable != null) {
                obj(user, "seen").addProperty(postable, st.iso(st.now()));
            }
            return json("comments", views, "pagination_data", json("current_page", 1, "items_per_page", 10, "per_page", 10, "total_entries", all.size()));
        });
        s.on("GET", "/posts/{id}", r -> postView(st, st.get("posts", r.pathVar("id")), r.user()));
        s.on("POST", "/posts", r -> newPost(st, r));
        s.on("DELETE", "/posts/{id}", r -> {
            JsonObject p = st.get("posts", r.pathVar("id"));
            failIf(!str(r.user(), "_id").equals(str(p, "user_id")), 422, "You can only delete your own posts");
            p.addProperty("deleted_at", st.iso(st.now()));
            return json("status", "success");
        });
        s.on("POST", "/posts/{id}/like", r -> postMark(st, r, "liked_by", true));
        s.on("POST", "/posts/{id}/unlike", r -> postMark(st, r, "liked_by", false));
        s.on("POST", "/posts/{id}/report", r -> postMark(st, r, "reported_by", true));
        s.on("GET", "/thread_discussions", r -> json("thread_discussions", Store.map(st.where("threads",
                t -> str(t, "school_id").equals(str(r.user(), "school_id"))), t -> threadView(st, t, r.user()))));
        s.on("GET", "/thread_discussions/{id}", r -> threadView(st, st.get("threads", r.pathVar("id")), r.user()));

        s.on("GET", "/buildings", r -> json("data", json("status", "success", "buildings", buildings(st, r))));
        s.on("GET", "/buildings/explore", r -> json("buildings", buildings(st, r)));
        s.on("GET", "/buildings/{id}/floors", r -> {
            JsonObject b = st.get("buildings", r.pathVar("id"));
            return b.has("floors") ? b.getAsJsonArray("floors") : new JsonArray();
        });
        s.on("GET", "/more_pages", r -> {
            // No campus_id: the app asks for all campuses (its "All" filter).
            String campus = r.param("campus_id", null);
            return json("more_page_nodes", Store.map(st.where("directories", d -> str(d, "parent_id") == null
                    && str(r.user(), "school_id").equals(str(d, "school_id")) && (campus == null || str(d, "campus_id") == null || str(d, "campus_id").equals(campus))),
                    d -> directoryView(st, d)));
        });
        s.on("GET", "/directories/{id}", r -> json("directory", directoryView(st, st.get("directories", r.pathVar("id")))));
        s.on("GET", "/profile_pages/{id}", r -> Store.pub(st.get("profile_pages", r.pathVar("id"))));
        s.on("GET", "/custom_sections", r -> json("data", json("status", "success",
                "custom_sections", st.where("custom_sections", c -> str(c, "school_id").equals(str(r.user(), "school_id"))))));
    }

    /** An announcement with this user's read state, plus the message-type fields the push lookup reads. */
    private static JsonObject messageView(Store st, JsonObject m, JsonObject user) {
        JsonObject v = Store.pub(m);
        String readAt = str(obj(user, "read"), str(m, "_id"));
        v.addProperty("read", readAt != null);
        v.addProperty("read_at", readAt);
        v.addProperty("archived", has(user, "archived", str(m, "_id")));
        v.addProperty("message_type", str(m, "type"));
        // The push lookup opens the event when the subject names an added or changed event.
        v.addProperty("subject", str(m, "title"));
        JsonObject data = new JsonObject();
        if (m.has("event_id")) {
            v.add("event", st.eventView(st.get("events", str(m, "event_id")), user));
            data.add("event", v.get("event"));
        }
        if (m.has("survey_id")) {
            data.add("custom_survey", json("_id", str(m, "survey_id")));
        }
        v.add("data", data);
        return v;
    }

    private static JsonObject message(Store st, BackendServer.Req r) {
        JsonObject m = st.get("messages", r.pathVar("id"));
        failIf(!st.visible(m, r.user()), 404, "Couldn't find message " + r.pathVar("id"));
        return m;
    }

    /** A comment with its author, likes and replies as this user sees them. */
    private static JsonObject postView(Store st, JsonObject p, JsonObject user) {
        JsonObject v = Store.pub(p);
        String id = str(p, "_id");
        List<JsonObject> replies = st.where("posts", x -> id.equals(str(x, "postable_id")));
        replies.sort(NEWEST_FIRST);
        List<JsonObject> shown = st.subscribers(Store.map(replies.isEmpty() ? Collections.singletonList(p) : Arrays.asList(p, replies.get(0)),
                x -> st.table("users").get(str(x, "user_id"))), user);
        v.add("user", shown.get(0));
        if (shown.size() > 1) {
            v.add("latest_reply_user", shown.get(1));
        }
        v.addProperty("replies_count", replies.size());
        v.addProperty("likes_count", Store.ids(p, "liked_by").size());
        v.addProperty("liked", has(p, "liked_by", str(user, "_id")));
        v.addProperty("reported", has(p, "reported_by", str(user, "_id")));
        v.addProperty("can_delete", str(user, "_id").equals(str(p, "user_id")));
        v.add("post_params", Store.postParams(id, "Post"));
        return v;
    }

    /** POST /posts: on an event, a list the user joined, a thread, or another post (a reply). */
    private static JsonObject newPost(Store st, BackendServer.Req r) {
        String postable = r.need("postable_id");
        String type = r.param("postable_type", "");
        String table = type.endsWith("Event") ? "events" : type.equals("List") ? "lists" : type.equals("ThreadDiscussion") ? "threads" : "posts";
        JsonObject target = st.get(table, postable);
        failIf(table.equals("lists") && !has(r.user(), "lists", postable), 422, "Join " + str(target, "name") + " to post in it");
        failIf(r.param("post[message]", null) == null && r.files.isEmpty(), 422, "Message can't be blank");
        JsonObject post = json("_id", st.newId("p"), "postable_id", postable, "postable_type", type, "message", r.param("post[message]", ""),
                "user_id", str(r.user(), "_id"), "school_id", str(r.user(), "school_id"), "campus_id", r.param("post[campus_id]", null),
                "created_at", st.iso(st.now()), "updated_at", st.iso(st.now()));
        for (String field : r.files.keySet()) {
            String id = st.newId("upload");
            st.uploads.put(id, r.files.get(field));
            String kind = field.contains("video") ? "video" : "image";
            post.addProperty(kind + "_url", st.imageUrl(id, 640));
            post.addProperty(kind + "_thumb", st.imageUrl(id, 96));
        }
        st.table("posts").put(str(post, "_id"), post);
        r.status = 201;
        return postView(st, post, r.user());
    }

    private static JsonObject postMark(Store st, BackendServer.Req r, String key, boolean on) {
        JsonObject p = st.get("posts", r.pathVar("id"));
        mark(p, key, str(r.user(), "_id"), on);
        return postView(st, p, r.user());
    }

    private static JsonObject threadView(Store st, JsonObject t, JsonObject user) {
        JsonObject v = Store.pub(t);
        v.addProperty("unread_posts_count", st.unread(str(t, "_id"), user));
        v.add("post_params", Store.postParams(str(t, "_id"), "ThreadDiscussion"));
        return v;
    }

    /** The school's buildings, filtered by campus, tags and query, with the distance in miles from the given point. */
    private static List<JsonObject> buildings(Store st, BackendServer.Req r) {
        String query = r.param("query", "").toLowerCase();
        List<String> tags = Arrays.asList(r.param("tags", "").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : st.where("buildings", b -> str(b, "school_id").equals(str(r.user(), "school_id"))
                && Objects.equals(r.param("campus_id", str(b, "campus_id")), str(b, "campus_id"))
                && (r.param("tags", null) == null || !Collections.disjoint(tags, Store.ids(b, "tags")))
                && (str(b, "name") + " " + str(b, "address") + " " + Store.ids(b, "tags")).toLowerCase().contains(query))) {
            JsonObject v = Store.pub(b);
            JsonArray location = b.getAsJsonArray("location");
            v.addProperty("latitude", location.get(0).getAsDouble());
            v.addProperty("longitude", location.get(1).getAsDouble());
            v.addProperty("has_floors", b.has("floors"));
            if (r.param("latitude", null) != null && r.param("longitude", null) != null) {
                // In miles, as the buildings list prints it when it has no location of its own.
                v.addProperty("distance", Math.round(EventRoutes.distance(location,
                        new double[]{Double.parseDouble(r.param("latitude", null)), Double.parseDouble(r.param("longitude", null))}) * 0.0621371) / 100.0);
            }
            out.add(v);
        }
        out.sort("distance".equals(r.param("sort_by", "")) && r.param("latitude", null) != null
                ? Comparator.comparing((JsonObject b) -> b.get("distance").getAsDouble()) : Comparator.comparing((JsonObject b) -> str(b, "name")));
        return out;
    }

    /** A More-tab node with its sub-folders and profile pages. */
    private static JsonObject directoryView(Store st, JsonObject d) {
        JsonObject v = Store.pub(d);
        List<JsonObject> children = Store.map(st.where("directories", c -> str(d, "_id").equals(str(c, "parent_id"))), c -> directoryView(st, c));
        v.add("children", Store.array(children));
        v.addProperty("folder", !children.isEmpty());
        v.add("profile_pages", Store.array(st.where("profile_pages", p -> str(d, "_id").equals(str(p, "directory_id")))));
        return v;
    }
}
