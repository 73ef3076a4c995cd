package com.valvilor.backend;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.*;

/**
 * The replacement backend's in-memory state: one table per kind of object (schools, users, events,
 * calendars, lists, messages, posts, ...) loaded from seed.json, the sessions, and the views that
 * turn stored objects into the JSON the app reads for one user.
 *
 * Seed conventions: a string "@rrggbb" becomes an image of that colour served by this server (an
 * image object, or a plain URL under keys ending in "url" or "icon"); "{base}" becomes the base
 * URL; events carry "day" (offset from today), "start" (HH:mm) and "minutes", messages and posts
 * "minutes_ago", so the data always sits around the current date. INTERNAL keys are never sent.
 */
final class Store {

    /** "+0000" offsets: what both Android's and the JVM's SimpleDateFormat "ZZZZZ" read. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final DateTimeFormatter READ = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]");
    static final String SEED_FILE = "stubs/com/valvilor/backend/seed.json";
    private static final Set<String> INTERNAL = new HashSet<>(Arrays.asList("password", "day", "start", "minutes",
            "minutes_ago", "attend", "calendars", "lists", "touched", "seen", "read", "archived", "unlocked", "domains",
            "welcome_message", "policy", "accounts", "questionnaire", "answers", "base_count", "managers", "calendar_id",
            "list_id", "place", "welcomed", "policy_accepted", "answered", "liked_by", "reported_by", "done_surveys",
            "user_id", "default_calendars", "zone", "occurrence", "had_occurrences"));

    final String base;
    final ZoneId zone = ZoneId.systemDefault();
    final JsonObject settings;
    /** Pictures uploaded by users (profile photos, post attachments), served under /images. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    Store(String base) {
        this.base = base;
        ZonedDateTime loadedAt = now();
        JsonObject seed = new JsonParser().parse(readSeed()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            for (JsonElement item : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) {
                JsonObject o = expand(null, item).getAsJsonObject();
                table(e.getKey()).put(str(o, "_id"), o);
            }
        }
        settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        for (JsonObject e : table("events").values()) {
            LocalDate day = loadedAt.toLocalDate().plusDays(num(e, "day"));
            boolean allDay = bool(e, "all_day");
            ZonedDateTime start = allDay ? day.atStartOfDay(zone) : day.atTime(LocalTime.parse(str(e, "start"))).atZone(zone);
            e.addProperty("start_time", iso(start));
            e.addProperty("end_time", iso(allDay ? start.plusDays(1).minusSeconds(1) : start.plusMinutes(e.has("minutes") ? num(e, "minutes") : 60)));
            e.addProperty("created_at", iso(loadedAt.minusDays(14)));
            e.addProperty("updated_at", iso(loadedAt));
        }
        for (String name : new String[]{"messages", "posts"}) {
            for (JsonObject o : table(name).values()) {
                o.addProperty("created_at", iso(loadedAt.minusMinutes(num(o, "minutes_ago"))));
                o.addProperty("updated_at", str(o, "created_at"));
            }
        }
    }

    /** The data file relative to the working dir (the repo root under Maven), else the class path. */
    private static String readSeed() {
        try {
            if (Files.exists(Paths.get(SEED_FILE))) {
                return new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8);
            }
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) {
                    throw new IllegalStateException("seed.json not found (" + SEED_FILE + ")");
                }
                return new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonElement expand(String key, JsonElement el) {
        if (el.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                o.add(e.getKey(), expand(e.getKey(), e.getValue()));
            }
            return o;
        }
        if (el.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : el.getAsJsonArray()) {
                a.add(expand(key, x));
            }
            return a;
        }
        if (!el.isJsonPrimitive() || !el.getAsJsonPrimitive().isString()) {
            return el;
        }
        String s = el.getAsString();
        if (s.matches("@[0-9a-fA-F]{6}")) {
            boolean plain = key != null && (key.endsWith("url") || key.endsWith("icon"));
            return plain ? new JsonPrimitive(imageUrl(s.substring(1), 320)) : image(s.substring(1));
        }
        return new JsonPrimitive(s.replace("{base}", base));
    }

    String imageUrl(String name, int size) {
        return base + "/images/" + name + ".png?size=" + size;
    }

    /** An Image object for a colour or an uploaded picture served under /images. */
    JsonObject image(String name) {
        return json("_id", "img-" + name, "url", imageUrl(name, 320), "thumb", imageUrl(name, 96),
                "normal", imageUrl(name, 320), "large", imageUrl(name, 640));
    }

    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The object, or a 404 with the app's error body. */
    JsonObject get(String table, String id) {
        JsonObject o = id == null ? null : table(table).get(id);
        if (o == null && id != null && table.equals("events")) {
            o = Recurrence.find(this, id); // an occurrence of a repeating event, "<series id>_<n>"
        }
        if (o == null || o.has("deleted_at")) {
            throw new BackendServer.Fail(404, "Couldn't find " + table.replaceAll("s$", "") + " " + id);
        }
        return o;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) {
            if (!o.has("deleted_at") && test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Answers the code with {"errors": message} when the condition holds. */
    static void failIf(boolean bad, int code, String message) {
        if (bad) {
            throw new BackendServer.Fail(code, message);
        }
    }

    String newId(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static boolean bool(JsonObject o, String k) {
        return "true".equals(str(o, k));
    }

    static List<String> ids(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray()) {
            out.add(e.getAsString());
        }
        return out;
    }

    static boolean has(JsonObject o, String k, String id) {
        return id != null && ids(o, k).contains(id);
    }

    /** Adds or removes an id in the string array o[k]. */
    static void mark(JsonObject o, String k, String id, boolean on) {
        List<String> list = ids(o, k);
        list.remove(id);
        if (on) {
            list.add(id);
        }
        o.add(k, BackendServer.GSON.toJsonTree(list));
    }

    /** The JSON object o[k], created when missing. */
    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static List<JsonObject> map(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> view) {
        return items.stream().map(view).collect(java.util.stream.Collectors.toList());
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A deep copy without the private keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!INTERNAL.contains(e.getKey())) {
                v.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return v;
    }

    static JsonObject json(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], BackendServer.GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** How far the host moved the server's clock (BackendServer.advanceClock). */
    volatile java.time.Duration clockOffset = java.time.Duration.ZERO;

    ZonedDateTime now() {
        return ZonedDateTime.now(zone).plus(clockOffset).withNano(0);
    }

    String iso(ZonedDateTime t) {
        return t.withZoneSameInstant(zone).format(ISO);
    }

    /** Reads the app's times: ISO with offset, "yyyy-MM-dd HH:mm:ss+hh:mm", or a bare date. */
    ZonedDateTime time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        // A "+" that reached us unencoded in a query string arrives as a space.
        String t = s.trim().replaceFirst(" ", "T").replaceFirst(" (\\d\\d:?\\d\\d)$", "+$1");
        try {
            return t.length() == 10 ? LocalDate.parse(t).atStartOfDay(zone) : ZonedDateTime.parse(t, READ);
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(422, "Invalid time: " + s);
        }
    }

    /** One page with the pagination block the app reads. Pages 0 and 1 are both the first. */
    JsonObject page(List<JsonObject> items, BackendServer.Req r, String key, int defaultPerPage) {
        int per = Math.max(1, r.num("per_page", defaultPerPage));
        int page = Math.max(1, r.num("page", 1));
        List<JsonObject> slice = items.subList(Math.min(items.size(), (page - 1) * per), Math.min(items.size(), page * per));
        return json(key, slice, "pagination_data", json("current_page", page, "items_per_page", per, "per_page", per,
                "total_entries", items.size(), "total_pages", (items.size() + per - 1) / per));
    }

    /**
     * A new session; channel is the push channel id the login sent (the key of token renewal).
     * 34 characters: a token length the app's renewal can encrypt.
     */
    String newSession(JsonObject user, String channel) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 34; i++) {
            token.append(chars.charAt(random.nextInt(chars.length())));
        }
        int days = settings.has("session_days") ? num(settings, "session_days") : 365;
        sessions.put(token.toString(), json("user_id", str(user, "_id"), "channel", channel, "expires", iso(now().plusDays(days))));
        return token.toString();
    }

    JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    void endSessions(String token, boolean allOfUser) {
        JsonObject s = sessions.remove(token);
        if (s != null && allOfUser) {
            sessions.values().removeIf(x -> str(x, "user_id").equals(str(s, "user_id")));
        }
    }

    /** The user of a session; a missing or expired one is a 401 in the words the app checks for. */
    JsonObject sessionUser(String token) {
        JsonObject s = sessions.get(token);
        JsonObject user = s == null ? null : table("users").get(str(s, "user_id"));
        failIf(user == null, 401, "session not available");
        failIf(time(str(s, "expires")).isBefore(now()), 401, "Session was expired");
        return user;
    }

    /** The UserWrapper the app saves after a login: token, expiry and user. */
    JsonObject wrapper(JsonObject user, String token) {
        return json("token", token, "expires", str(sessions.get(token), "expires"), "user", userView(user));
    }

    JsonObject findUserByEmail(String email) {
        List<JsonObject> found = where("users", u -> String.valueOf(email).equalsIgnoreCase(str(u, "email")));
        return found.isEmpty() ? null : found.get(0);
    }

    JsonObject school(JsonObject user) {
        return table("schools").get(str(user, "school_id"));
    }

    static JsonObject campus(JsonObject school, String campusId) {
        for (JsonElement c : school != null && school.has("campuses") ? school.getAsJsonArray("campuses") : new JsonArray()) {
            if (c.getAsJsonObject().get("_id").getAsString().equals(campusId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The next gate the user must pass: the login status that drives the app's routing. */
    String status(JsonObject user) {
        JsonObject school = school(user);
        String emailGate = OnboardingRoutes.emailStatus(this, user);
        return OnboardingRoutes.underAge(this, user) ? "under-age"
                : school == null ? "pick-region"
                : emailGate != null ? emailGate
                : school.has("policy") && !bool(user, "policy_accepted") ? "agree-policy"
                : school.has("welcome_message") && !bool(user, "welcomed") ? "welcome-screen"
                : school.has("questionnaire") && !bool(user, "answered") ? "answer-questions"
                : GuideRoutes.needsSchedule(this, user) ? "select-schedule" : "success";
    }

    JsonObject schoolView(JsonObject school) {
        JsonObject v = pub(school);
        v.addProperty("has_custom_question", school.has("questionnaire"));
        return v;
    }

    JsonObject userView(JsonObject u) {
        JsonObject v = pub(u);
        String full = String.valueOf(str(u, "full_name"));
        int space = full.indexOf(' ');
        v.add("name", json("first", space < 0 ? full : full.substring(0, space), "last", space < 0 ? "" : full.substring(space + 1), "full", full));
        v.addProperty("status", status(u));
        JsonObject school = school(u);
        if (school != null) {
            v.add("school", schoolView(school));
            JsonObject campus = campus(school, str(u, "campus_id"));
            if (campus != null) {
                v.add("campus", campus.deepCopy());
            }
        }
        if (!u.has("image")) {
            v.add("image", image(colorOf(str(u, "_id"))));
            v.addProperty("use_default_image", true);
        }
        v.addProperty("active", true);
        v.addProperty("role", u.has("role") ? str(u, "role") : "student");
        v.addProperty("unread_messages_count", where("messages", m -> visible(m, u) && !obj(u, "read").has(str(m, "_id"))).size());
        v.add("intercom_hash_data", json("user_id", str(u, "_id"), "user_hash", Integer.toHexString(("intercom:" + str(u, "_id")).hashCode())));
        return v;
    }

    /** A stable colour per id for generated pictures. */
    static String colorOf(String id) {
        return String.format("%06x", String.valueOf(id).hashCode() * 2654435761L & 0xffffff);
    }

    /** How users appear in attendee and member lists; a friend shares a group with the viewer. */
    List<JsonObject> subscribers(List<JsonObject> users, JsonObject viewer) {
        return map(users, other -> {
            boolean friend = other != viewer && ids(other, "lists").stream().anyMatch(l -> has(viewer, "lists", l));
            return json("_id", str(other, "_id"), "full_name", str(other, "full_name"), "email", str(other, "email"), "active", true,
                    "friend", friend, "num_mutual_friend", friend ? 1 : 0, "image", other.has("image") ? other.get("image") : image(colorOf(str(other, "_id"))));
        });
    }

    /** Whether a message (announcement) reaches this user: same school, all campuses or theirs. */
    boolean visible(JsonObject message, JsonObject user) {
        return String.valueOf(str(message, "school_id")).equals(str(user, "school_id"))
                && (str(message, "campus_id") == null || str(message, "campus_id").equals(str(user, "campus_id")));
    }

    /**
     * Events a user may see: those of the user's school; a reminder or a personal event only its
     * creator (and its invitees); a Google calendar's event the users who selected that calendar.
     */
    boolean canSee(JsonObject e, JsonObject user) {
        if (e.has("google_calendar_id")) {
            JsonObject linked = table("google_links").get(str(user, "_id"));
            return linked != null && has(linked, "selected", str(e, "google_calendar_id"));
        }
        if ("Reminder".equals(str(e, "type")) || bool(e, "is_valvilor_personal_event")) {
            for (JsonElement invitee : e.has("attendees") ? e.getAsJsonArray("attendees") : new JsonArray()) {
                if (String.valueOf(str(user, "_id")).equals(str(invitee.getAsJsonObject(), "_id"))) {
                    return true;
                }
            }
            return String.valueOf(str(e, "creator_id")).equals(str(user, "_id"));
        }
        return String.valueOf(str(e, "school_id")).equals(str(user, "school_id"));
    }

    /**
     * Whether the event is on the user's agenda: an explicit attend or unattend wins; otherwise
     * the events of the calendars and lists the user subscribed to are on it.
     */
    boolean inAgenda(JsonObject user, JsonObject e) {
        String explicit = str(obj(user, "attend"), str(e, "_id"));
        return canSee(e, user) && (explicit != null ? "y".equals(explicit)
                : has(user, "calendars", str(e, "calendar_id")) || has(user, "lists", str(e, "list_id")) || e.has("google_calendar_id"));
    }

    /** An event of the school: not a reminder, a personal event or a Google calendar's event. */
    static boolean schoolEvent(JsonObject e) {
        return !"Reminder".equals(str(e, "type")) && !bool(e, "is_valvilor_personal_event") && !e.has("google_calendar_id");
    }

    /** When the event last changed for this user: its own update or the user's last attend change. */
    String updatedFor(JsonObject e, JsonObject user) {
        String touched = str(obj(user, "touched"), str(e, "_id"));
        return touched != null && time(touched).isAfter(time(str(e, "updated_at"))) ? touched : str(e, "updated_at");
    }

    static JsonObject postParams(String id, String type) {
        return json("postable_id", id, "postable_type", type);
    }

    JsonObject eventView(JsonObject e, JsonObject user) {
        JsonObject v = pub(e);
        String id = str(e, "_id");
        if (e.has("occurrence")) {
            v.addProperty("_id", id + "_" + num(e, "occurrence")); // a later occurrence of a series (Recurrence)
        }
        List<JsonObject> going = where("users", u -> inAgenda(u, e));
        List<JsonObject> top = subscribers(going.subList(0, Math.min(3, going.size())), user);
        v.add("top_attending_users", array(top));
        v.addProperty("friends_attending", top.stream().anyMatch(u -> bool(u, "friend")));
        v.addProperty("type", "Reminder".equals(str(e, "type")) ? "Reminder" : "Event");
        // An answered "maybe" stays "m"; otherwise the agenda decides between "y" and "n".
        v.addProperty("attending_status", inAgenda(user, e) ? "y" : "m".equals(str(obj(user, "attend"), id)) ? "m" : "n");
        v.addProperty("attendings_count", num(e, "base_count") + going.size());
        v.addProperty("posts_count", where("posts", p -> id.equals(str(p, "postable_id"))).size());
        v.addProperty("updated_at", updatedFor(e, user));
        v.addProperty("can_edit", CreateEventRoutes.canEdit(this, e, user));
        v.addProperty("allow_comments", true);
        v.add("post_params", postParams(id, "SchoolEvent"));
        if (schoolEvent(e)) {
            v.addProperty("public_url", base + "/public/events/" + id); // what sharing links to
        }
        v.addProperty("number_of_tickets_purchased", TicketRoutes.purchasedCount(this, user, id));
        if (!e.has("image")) {
            v.add("image", image(colorOf(id)));
            v.addProperty("is_default_image", true);
        }
        if (e.has("place")) {
            v.add("place", placeView(e.getAsJsonObject("place")));
        }
        JsonObject calendar = table("calendars").get(str(e, "calendar_id"));
        if (calendar != null) {
            v.add("calendar", groupView(calendar, user, "calendars"));
            v.addProperty("color", str(calendar, "color"));
        }
        JsonObject list = table("lists").get(str(e, "list_id"));
        if (list != null) {
            v.add("list", groupView(list, user, "lists"));
        }
        if (e.has("survey_id")) {
            v.addProperty("survey_answered", has(user, "done_surveys", str(e, "survey_id")));
        }
        return v;
    }

    /** An event place: {"building_id", "room_name"} in the seed, completed from the building. */
    JsonObject placeView(JsonObject place) {
        JsonObject v = place.deepCopy();
        if (!place.has("building_id")) {
            return v; // a place the user named when making the event
        }
        JsonObject building = get("buildings", str(place, "building_id"));
        v.addProperty("_id", str(building, "_id"));
        v.addProperty("name", str(building, "name")); // the app adds ", room_name" itself (agenda rows, tickets)
        v.addProperty("address", str(building, "address"));
        v.add("location", building.get("location").deepCopy());
        return v;
    }

    static void byStart(List<JsonObject> events) {
        events.sort(Comparator.comparing((JsonObject e) -> str(e, "start_time")));
    }

    /** A calendar or list (key "calendars" or "lists", as in the users) as one user sees it. */
    JsonObject groupView(JsonObject g, JsonObject user, String key) {
        JsonObject v = pub(g);
        String id = str(g, "_id");
        List<JsonObject> members = where("users", u -> has(u, key, id));
        boolean manager = has(g, "managers", str(user, "_id"));
        v.addProperty(key.equals("lists") ? "subscribed" : "subscribing", has(user, key, id));
        v.addProperty("users_count", num(g, "base_count") + members.size());
        v.addProperty("can_manage", manager);
        v.addProperty("is_collaborator", manager);
        v.addProperty("require_password", bool(g, "has_password") && !has(user, "unlocked", id));
        if (key.equals("lists")) {
            v.add("three_subscribed_users", array(subscribers(members.subList(0, Math.min(3, members.size())), user)));
            v.addProperty("unread_posts_count", unread(id, user));
            v.add("post_params", postParams(id, "List"));
        }
        return v;
    }

    /** Posts on a postable by others since the user last loaded its discussion. */
    int unread(String postableId, JsonObject user) {
        String seen = str(obj(user, "seen"), postableId);
        return where("posts", p -> postableId.equals(str(p, "postable_id")) && !str(user, "_id").equals(str(p, "user_id"))
                && (seen == null || time(str(p, "created_at")).isAfter(time(seen)))).size();
    }
}
