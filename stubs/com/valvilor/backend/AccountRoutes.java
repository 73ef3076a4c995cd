package com.valvilor.backend;

import com.google.gson.*;

import java.nio.charset.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.regex.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.has;
import static com.valvilor.backend.Store.ids;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for the start and the sign-in: schools and campuses, sign-up and the
 * logins (email, school credentials, single sign-on), sessions, the user, the gates after login
 * (welcome message, policy, school questionnaire), surveys and time zones.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/up_to_date", r -> upToDate(st, r));
        s.on("GET", "/schools", r -> json("data", st.page(Store.map(st.where("schools",
                x -> str(x, "name").toLowerCase().contains(r.param("keyword", "").toLowerCase())), st::schoolView), r, "schools", 10)));
        s.on("POST", "/schools/set", r -> {
            JsonObject school = st.get("schools", r.need("id"));
            r.user().addProperty("school_id", str(school, "_id"));
            r.user().addProperty("campus_id", campus(school, r.param("campus_id", null)));
            return st.wrapper(r.user(), r.token());
        });
        s.on("GET", "/schools/{id}", r -> st.schoolView(st.get("schools", r.pathVar("id"))));
        s.on("GET", "/schools/{id}/domains", r -> json("data", json("status", "success",
                "domains", ids(st.get("schools", r.pathVar("id")), "domains"))));
        s.on("GET", "/schools/{id}/authentication_methods", r -> {
            JsonObject school = st.get("schools", r.pathVar("id"));
            return json("authentication_methods", school.has("auth_methods") ? school.get("auth_methods") : new JsonArray());
        });
        s.on("POST", "/schools/{id}/school_sessions", r -> {
            JsonObject school = st.get("schools", r.pathVar("id"));
            JsonObject method = authMethod(st, r.param("auth_method_id", null));
            failIf(method != null && !"LdapAuthentication".equals(str(method, "type")), 422, str(method, "name") + " does not take a user name and password");
            return login(st, r, accountUser(st, school, account(school, r.param("username", ""), r.param("password", ""))));
        });
        s.on("GET", "/campuses", r -> {
            JsonObject school = st.school(r.user());
            return json("campuses", school == null ? new JsonArray() : school.get("campuses"));
        });
        s.on("GET", "/school_welcome_message", r -> {
            JsonObject school = st.school(r.user());
            failIf(school == null || !school.has("welcome_message"), 404, "This school has no welcome message");
            // Reading the message passes the gate: the returned user carries the next status.
            r.user().addProperty("welcomed", true);
            return json("message", str(school, "welcome_message").replace("{name}", str(r.user(), "full_name")), "user", st.userView(r.user()));
        });
        s.on("GET", "/user_policies", r -> {
            JsonObject school = st.school(r.user());
            failIf(school == null || !school.has("policy"), 404, "This school has no policy to accept");
            return json("title", str(school, "name") + " information policy", "policy", str(school, "policy"));
        });
        s.on("POST", "/user_policies", r -> {
            r.user().addProperty("policy_accepted", true);
            return st.wrapper(r.user(), r.token());
        });

        s.on("POST", "/user", r -> signUp(st, r));
        s.on("POST", "/logins", r -> {
            JsonObject user = st.findUserByEmail(r.param("email", ""));
            failIf(user == null || !r.param("password", "").equals(str(user, "password")), 401, "Invalid email or password.");
            return login(st, r, user);
        });
        s.on("POST", "/sessions", r -> {
            // Single sign-on: the token is a ticket from the school's sign-in page (see sso()).
            JsonObject ticket = st.table("sso_tickets").remove(r.need("token"));
            failIf(ticket == null || !"shibboleth".equals(r.param("source", "")), 401, "The sign-in ticket is unknown or was already used");
            JsonObject school = st.get("schools", str(ticket, "school_id"));
            return login(st, r, accountUser(st, school, account(school, str(ticket, "username"), null)));
        });
        s.on("POST", "/sessions/renew", r -> renew(st, r));
        s.on("DELETE", "/sessions", r -> {
            r.user();
            st.endSessions(r.token(), r.flag("all_devices"));
            return json("status", "success");
        });
        BackendServer.Handler sso = r -> sso(st, r);
        s.on("GET", "/sso/{method}", sso);
        s.on("POST", "/sso/{method}", sso);
        s.on("POST", "/user_passwords/reset", r -> {
            JsonObject user = st.findUserByEmail(r.need("email"));
            failIf(user == null, 404, "No account uses " + r.need("email"));
            user.addProperty("reset_requested_at", st.iso(st.now()));
            return json("status", "success", "message", "Instructions to reset your password were sent to " + str(user, "email"));
        });
        s.on("GET", "/user", r -> st.wrapper(r.user(), r.token()));

        s.on("GET", "/questions", r -> {
            JsonObject school = st.school(r.user());
            return school == null || !school.has("questionnaire") ? json("_id", "", "questions", new JsonArray(), "completed", true)
                    : surveyView(st.get("surveys", str(school, "questionnaire")), r.user());
        });
        s.on("POST", "/questionaire_responses", r -> {
            JsonObject school = st.school(r.user());
            saveAnswers(r, st.get("surveys", school == null ? null : str(school, "questionnaire")));
            r.user().addProperty("answered", true);
            return json("status", "success", "user", st.userView(r.user()));
        });
        BackendServer.Handler survey = r -> surveyView(st.get("surveys", r.pathVar("id")), r.user());
        s.on("GET", "/surveys/{id}", survey);
        s.on("GET", "/custom_surveys/{id}", survey);
        BackendServer.Handler answer = r -> {
            saveAnswers(r, st.get("surveys", r.pathVar("id")));
            return json("status", "success", "user", st.userView(r.user()));
        };
        s.on("POST", "/surveys/{id}/survey_responses", answer);
        s.on("POST", "/custom_surveys/{id}/custom_survey_responses", answer);
        s.on("GET", "/time_zones", r -> {
            r.user();
            List<JsonObject> zones = new ArrayList<>();
            for (String id : ids(st.settings, "time_zones")) {
                zones.add(json("name", ZoneId.of(id).getDisplayName(TextStyle.FULL, Locale.US) + " (" + id + ")", "value", id,
                        "offset", ZonedDateTime.now(ZoneId.of(id)).getOffset().getId().replace("Z", "+00:00")));
            }
            return json("time_zones", zones);
        });
    }

    /** Forces an update when the app's version (sent in the analytics header) is below the minimum. */
    private static JsonObject upToDate(Store st, BackendServer.Req r) {
        String version = "";
        try {
            version = String.valueOf(str(new JsonParser().parse(r.headers.getFirst("X-mixpanel-properties")).getAsJsonObject(), "App Version"));
        } catch (RuntimeException e) {
            // no header, or not JSON: the version is unknown and nothing is forced
        }
        boolean force = version.matches("\\d.*") && versionKey(version) < versionKey(str(st.settings, "min_app_version"));
        return json("force_update", force, "message", force ? "Please update the app to version " + str(st.settings, "min_app_version") : "");
    }

    /** "1.2.3" as a number that orders like the version (four parts). */
    private static long versionKey(String version) {
        String[] parts = (version + ".0.0.0.0").split("\\D+");
        long key = 0;
        for (int i = 0; i < 4; i++) {
            key = key * 10000 + Long.parseLong("0" + parts[i]);
        }
        return key;
    }

    /** A campus id that must belong to the school; a school with one campus needs none. */
    private static String campus(JsonObject school, String campusId) {
        JsonArray campuses = school.getAsJsonArray("campuses");
        if (campusId == null && campuses.size() == 1) {
            return str(campuses.get(0).getAsJsonObject(), "_id");
        }
        if (campusId != null && Store.campus(school, campusId) == null) {
            throw new BackendServer.Fail(422, json("errors", "The campus does not belong to " + str(school, "name"), "error_fields", new String[]{"campus_id"}));
        }
        return campusId;
    }

    private static JsonObject signUp(Store st, BackendServer.Req r) {
        String email = r.param("email", "").toLowerCase();
        String name = r.param("full_name", "");
        String error = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Email is invalid"
                : st.findUserByEmail(email) != null ? "Email has already been taken"
                : name.isEmpty() ? "Full name can't be blank"
                : r.param("password", "").length() < 6 ? "Password is too short (minimum is 6 characters)" : null;
        JsonObject school = st.table("schools").get(r.param("school_id", ""));
        if (error == null && school != null && bool(obj(school, "domain_setting"), "domain_lockdown") && !bool(school, "enable_public_signup")
                && !ids(school, "domains").contains(email.substring(email.indexOf('@') + 1))) {
            error = str(school, "name") + " accepts only addresses at " + String.join(", ", ids(school, "domains"));
        }
        if (error != null) {
            String field = error.startsWith("Full") ? "full_name" : error.startsWith("Password") ? "password" : "email";
            throw new BackendServer.Fail(422, json("errors", error, "error_fields", new String[]{field}));
        }
        JsonObject user = json("_id", st.newId("u"), "email", email, "password", r.param("password", ""), "full_name", name,
                "school_id", school == null ? null : str(school, "_id"), "campus_id", school == null ? null : campus(school, r.param("campus_id", null)),
                "time_zone", r.param("time_zone", st.zone.getId()), "created_at", st.iso(st.now()));
        user.add("calendars", school != null && school.has("default_calendars") ? school.get("default_calendars").deepCopy() : new JsonArray());
        st.table("users").put(str(user, "_id"), user);
        r.status = 201;
        return login(st, r, user);
    }

    /** Starts a session for the push channel (device_token) the login sent, keeping its time zone. */
    private static JsonObject login(Store st, BackendServer.Req r, JsonObject user) {
        user.addProperty("time_zone", r.param("time_zone", str(user, "time_zone")));
        user.addProperty("last_active_at", st.iso(st.now()));
        return st.wrapper(user, st.newSession(user, r.param("device_token", null)));
    }

    /**
     * Swaps a known token (expired or not) for a new one. When the login gave a push channel id,
     * the encrypted copy must decrypt to the token with the key the app derives from that id.
     */
    private static JsonObject renew(Store st, BackendServer.Req r) throws Exception {
        String old = r.param("expired_involv_token", r.token());
        JsonObject session = st.session(old);
        JsonObject user = session == null ? null : st.table("users").get(str(session, "user_id"));
        failIf(user == null, 401, "session not available");
        String channel = str(session, "channel");
        if (channel != null) {
            String plain = "";
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                byte[] key = java.security.MessageDigest.getInstance("SHA-256").digest(channel.getBytes(StandardCharsets.UTF_8));
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getUrlDecoder().decode(r.need("encryption_iv"))));
                plain = new String(cipher.doFinal(Base64.getUrlDecoder().decode(r.need("encrypted_token"))), StandardCharsets.UTF_8);
            } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
                // stays empty: not verified
            }
            failIf(!plain.equals("SALT_PREFIX_PLACEHOLDER" + old + "SALT_SUFFIX_PLACEHOLDER"), 401, "The renewal request could not be verified");
        }
        st.endSessions(old, false);
        return st.wrapper(user, st.newSession(user, channel));
    }

    private static JsonObject authMethod(Store st, String id) {
        for (JsonObject school : st.table("schools").values()) {
            for (JsonElement m : school.has("auth_methods") ? school.getAsJsonArray("auth_methods") : new JsonArray()) {
                if (str(m.getAsJsonObject(), "id").equals(id)) {
                    JsonObject method = m.getAsJsonObject().deepCopy();
                    method.addProperty("school_id", str(school, "_id"));
                    return method;
                }
            }
        }
        return null;
    }

    /** A school directory account; a null password skips the check (a ticket already proved it). */
    private static JsonObject account(JsonObject school, String username, String password) {
        for (JsonElement a : school != null && school.has("accounts") ? school.getAsJsonArray("accounts") : new JsonArray()) {
            JsonObject account = a.getAsJsonObject();
            if (str(account, "username").equalsIgnoreCase(username) && (password == null || password.equals(str(account, "password")))) {
                return account;
            }
        }
        throw new BackendServer.Fail(401, "Invalid username or password");
    }

    /** The user behind a school account, created at its first sign-in. */
    private static JsonObject accountUser(Store st, JsonObject school, JsonObject account) {
        JsonObject user = st.findUserByEmail(str(account, "email"));
        if (user == null) {
            user = json("_id", st.newId("u"), "email", str(account, "email"), "full_name", str(account, "full_name"),
                    "school_id", str(school, "_id"), "campus_id", campus(school, str(account, "campus_id")),
                    "authenticated_through_sso_methods", true, "created_at", st.iso(st.now()));
            user.add("calendars", school.has("default_calendars") ? school.get("default_calendars").deepCopy() : new JsonArray());
            st.table("users").put(str(user, "_id"), user);
        }
        return user;
    }

    /**
     * The school's single sign-on page: a form, and once the form carries a valid account, the page
     * the app's web view reads the ticket from ({"token": ...} in a pre element).
     */
    private static String sso(Store st, BackendServer.Req r) {
        JsonObject method = authMethod(st, r.pathVar("method"));
        failIf(method == null || !"ShibbolethAuthentication".equals(str(method, "type")), 404, "Unknown sign-in page");
        String error = "";
        if (r.param("username", null) != null) {
            JsonObject school = st.get("schools", str(method, "school_id"));
            try {
                JsonObject account = account(school, r.param("username", ""), r.param("password", ""));
                String ticket = st.newId("ticket-") + "-" + Long.toHexString(System.nanoTime());
                st.table("sso_tickets").put(ticket, json("school_id", str(school, "_id"), "username", str(account, "username")));
                return "<html><body><pre>{\"token\":\"" + ticket + "\"}</pre></body></html>";
            } catch (BackendServer.Fail f) {
                r.status = 401;
                error = "<p>" + str(f.body, "errors") + "</p>";
            }
        }
        return "<html><body><h1>" + str(method, "name") + "</h1>" + error + "<form method=\"post\"><input name=\"username\">"
                + "<input name=\"password\" type=\"password\"><button type=\"submit\">Sign in</button></form></body></html>";
    }

    /** A survey with this user's earlier answers filled in and "completed" computed. */
    static JsonObject surveyView(JsonObject survey, JsonObject user) {
        JsonObject v = Store.pub(survey);
        JsonObject answers = obj(obj(user, "answers"), str(survey, "_id"));
        for (JsonElement q : v.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject a = answers.has(str(question, "_id")) ? answers.getAsJsonObject(str(question, "_id")) : new JsonObject();
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                if (!e.getKey().matches("choice_ids|question_id")) {
                    question.add(e.getKey(), e.getValue());
                }
            }
            for (JsonElement c : question.has("choices") ? question.getAsJsonArray("choices") : new JsonArray()) {
                c.getAsJsonObject().addProperty("selected", has(a, "choice_ids", str(c.getAsJsonObject(), "_id")));
            }
        }
        v.addProperty("completed", has(user, "done_surveys", str(survey, "_id")));
        return v;
    }

    /**
     * Reads answers[n][question_id], answers[n][choice_ids][], answers[n][short_answer] ... and
     * answers[n][address_answer][city] ..., checks them against the survey and stores them.
     */
    private static void saveAnswers(BackendServer.Req r, JsonObject survey) {
        JsonObject stored = new JsonObject();
        Pattern key = Pattern.compile("answers\\[(\\d+)\\]\\[(\\w+)\\](?:\\[(\\w*)\\])?");
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            Matcher m = key.matcher(e.getKey());
            if (m.matches()) {
                JsonObject answer = obj(stored, m.group(1));
                if (m.group(2).equals("choice_ids")) {
                    answer.add("choice_ids", BackendServer.GSON.toJsonTree(e.getValue()));
                } else if (m.group(3) != null) {
                    obj(answer, m.group(2)).addProperty(m.group(3), e.getValue().get(0));
                } else {
                    answer.addProperty(m.group(2), e.getValue().get(0));
                }
            }
        }
        JsonObject byQuestion = new JsonObject();
        for (Map.Entry<String, JsonElement> e : stored.entrySet()) {
            byQuestion.add(String.valueOf(str(e.getValue().getAsJsonObject(), "question_id")), e.getValue());
        }
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject a = byQuestion.getAsJsonObject(str(question, "_id"));
            failIf(a == null && bool(question, "required") && !"instruction_answer".equals(str(question, "question_type")), 422, "Please answer: " + str(question, "content"));
            List<String> choices = new ArrayList<>();
            for (JsonElement c : question.has("choices") ? question.getAsJsonArray("choices") : new JsonArray()) {
                choices.add(str(c.getAsJsonObject(), "_id"));
            }
            failIf(a != null && !choices.containsAll(ids(a, "choice_ids")), 422, "Unknown choice for: " + str(question, "content"));
        }
        obj(r.user(), "answers").add(str(survey, "_id"), byQuestion);
        Store.mark(r.user(), "done_surveys", str(survey, "_id"), true);
    }
}
