package com.valvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.ids;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes of the co-curricular record (CCR): the user's submissions with the
 * school's instructions page and the shareable record (approved submissions), the categories (the school's and those the
 * user named), their positions and the competencies, creating, showing and deleting a
 * submission. New submissions wait for review ("pending"); an approved one is part of the record
 * and cannot be deleted.
 *
 * Seed: ccr_programs {_id = school id, name, instructions (HTML)}, ccr_categories {_id, school_id,
 * name, positions [{_id, name}]}, ccr_competencies {_id, school_id, name}, ccr_submissions {_id,
 * user_id, category_id, position_id | custom_position, competency_ids, description,
 * submission_status, feedback}.
 */
final class CcrRoutes {

    private CcrRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/ccr/submissions", r -> {
            JsonObject user = r.user();
            boolean program = st.table("ccr_programs").containsKey(str(user, "school_id"));
            return json("submissions", Store.map(mine(st, user), x -> view(st, x)),
                    "instruction_url", program ? st.base + "/ccr/instructions/" + str(user, "school_id") : null,
                    "pdf_url", program ? st.base + "/ccr/record/" + str(user, "_id") : null);
        });
        s.on("GET", "/ccr/submissions/{id}", r -> view(st, submission(st, r)));
        s.on("DELETE", "/ccr/submissions/{id}", r -> {
            JsonObject submission = submission(st, r);
            failIf("approved".equals(str(submission, "submission_status")), 422,
                    "Approved submissions are part of your record and cannot be deleted");
            st.table("ccr_submissions").remove(str(submission, "_id"));
            return json("status", "success");
        });
        s.on("POST", "/ccr/submissions", r -> {
            JsonObject user = r.user();
            JsonObject category = category(st, user, r.need("category_id"));
            String description = r.need("description");
            JsonObject submission = json("_id", st.newId("sub"), "user_id", str(user, "_id"),
                    "category_id", str(category, "_id"), "description", description, "submission_status", "pending");
            String positionId = r.param("position_id", null);
            if (positionId != null) {
                failIf(position(category, positionId) == null, 422, "The position is not one of " + str(category, "name"));
                submission.addProperty("position_id", positionId);
            }
            String custom = r.param("custom_position", null);
            if (custom != null) {
                failIf(!bool(st.school(user), "enable_custom_positions"), 422, "Your school does not accept positions of your own");
                submission.addProperty("custom_position", custom);
            }
            List<String> competencies = r.params.getOrDefault("competency_ids[]", new ArrayList<String>());
            for (String id : competencies) {
                failIf(!String.valueOf(str(st.table("ccr_competencies").get(id), "school_id")).equals(str(user, "school_id")),
                        422, "Unknown competency " + id);
            }
            submission.add("competency_ids", BackendServer.GSON.toJsonTree(competencies));
            st.table("ccr_submissions").put(str(submission, "_id"), submission);
            r.status = 201;
            return view(st, submission);
        });
        s.on("GET", "/ccr/submission_categories", r -> {
            List<JsonObject> categories = new ArrayList<>();
            for (JsonObject c : categories(st, r.user())) {
                categories.add(json("_id", str(c, "_id"), "name", str(c, "name")));
            }
            return json("submission_categories", categories);
        });
        s.on("GET", "/ccr/submission_competencies", r -> json("submission_competencies",
                Store.map(st.where("ccr_competencies", c -> str(c, "school_id").equals(str(r.user(), "school_id"))), Store::pub)));
        s.on("GET", "/ccr/submission_categories/{id}/submission_positions", r -> {
            JsonObject category = category(st, r.user(), r.pathVar("id"));
            return json("submission_positions", category.has("positions") ? category.get("positions") : new JsonArray());
        });
        s.on("POST", "/ccr/custom_submission_categories", r -> {
            JsonObject user = r.user();
            String name = r.need("name");
            for (JsonObject c : categories(st, user)) {
                if (str(c, "name").equalsIgnoreCase(name)) {
                    return json("_id", str(c, "_id"), "name", str(c, "name"));
                }
            }
            JsonObject category = json("_id", st.newId("cc"), "school_id", str(user, "school_id"), "user_id", str(user, "_id"), "name", name);
            st.table("ccr_categories").put(str(category, "_id"), category);
            r.status = 201;
            return json("_id", str(category, "_id"), "name", name);
        });
        // The two pages open in the app's browser, which sends no session: their links carry the ids.
        s.on("GET", "/ccr/instructions/{school}", r -> {
            JsonObject program = st.get("ccr_programs", r.pathVar("school"));
            return page(str(program, "name"), str(program, "instructions"));
        });
        s.on("GET", "/ccr/record/{user}", r -> {
            JsonObject user = st.get("users", r.pathVar("user"));
            JsonObject program = st.get("ccr_programs", str(user, "school_id"));
            StringBuilder rows = new StringBuilder("<p>" + str(user, "full_name") + "</p><ul>");
            for (JsonObject x : mine(st, user)) {
                if ("approved".equals(str(x, "submission_status"))) {
                    JsonObject v = view(st, x);
                    rows.append("<li><b>").append(str(v.getAsJsonObject("category"), "name")).append("</b>: ")
                            .append(str(x, "description")).append("</li>");
                }
            }
            return page(str(program, "name"), rows.append("</ul>").toString());
        });
    }

    private static String page(String title, String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h2>"
                + title + "</h2>" + body + "</body></html>";
    }

    private static List<JsonObject> mine(Store st, JsonObject user) {
        return st.where("ccr_submissions", x -> str(user, "_id").equals(str(x, "user_id")));
    }

    /** The school's categories and those this user named. */
    private static List<JsonObject> categories(Store st, JsonObject user) {
        return st.where("ccr_categories", c -> String.valueOf(str(user, "school_id")).equals(str(c, "school_id"))
                && (str(c, "user_id") == null || str(c, "user_id").equals(str(user, "_id"))));
    }

    private static JsonObject category(Store st, JsonObject user, String id) {
        for (JsonObject c : categories(st, user)) {
            if (str(c, "_id").equals(id)) {
                return c;
            }
        }
        throw new BackendServer.Fail(404, "Couldn't find submission category " + id);
    }

    private static JsonObject position(JsonObject category, String id) {
        for (JsonElement p : category.has("positions") ? category.getAsJsonArray("positions") : new JsonArray()) {
            if (str(p.getAsJsonObject(), "_id").equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** One of the user's submissions; others' are unknown (404). */
    private static JsonObject submission(Store st, BackendServer.Req r) {
        JsonObject submission = st.table("ccr_submissions").get(r.pathVar("id"));
        failIf(submission == null || !str(r.user(), "_id").equals(str(submission, "user_id")), 404,
                "Couldn't find submission " + r.pathVar("id"));
        return submission;
    }

    /** A submission with its category, position and competencies as {_id, name}. */
    private static JsonObject view(Store st, JsonObject x) {
        JsonObject v = Store.pub(x);
        v.remove("competency_ids");
        JsonObject category = st.table("ccr_categories").get(str(x, "category_id"));
        v.add("category", json("_id", str(x, "category_id"), "name", str(category, "name")));
        JsonObject position = category == null || str(x, "position_id") == null ? null : position(category, str(x, "position_id"));
        if (position != null) {
            v.add("position", position.deepCopy());
        }
        List<JsonObject> competencies = new ArrayList<>();
        for (String id : ids(x, "competency_ids")) {
            JsonObject c = st.table("ccr_competencies").get(id);
            competencies.add(json("_id", id, "name", str(c, "name")));
        }
        v.add("competencies", BackendServer.GSON.toJsonTree(competencies));
        return v;
    }
}
