package com.valvilor.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.ids;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes for the sign-in steps past the basics: the school e-mail gate (a
 * school with domain lockdown admits a user whose sign-in address is elsewhere only after they
 * confirm an address at one of its domains: POST email_verifications sends the link, the link's
 * page confirms), connecting a Facebook login to the account and signing in with it, and
 * skipping the social step.
 */
final class OnboardingRoutes {

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private OnboardingRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("POST", "/email_verifications", r -> {
            JsonObject user = r.user();
            String email = r.need("email").toLowerCase();
            JsonObject school = st.school(user);
            List<String> domains = school == null ? ids(new JsonObject(), "domains") : ids(school, "domains");
            failIf(!email.matches(EMAIL), 422, "Email is invalid");
            failIf(!domains.isEmpty() && !domains.contains(email.substring(email.indexOf('@') + 1)), 422,
                    str(school, "name") + " accepts only addresses at " + String.join(", ", domains));
            for (JsonObject other : st.table("users").values()) {
                failIf(other != user && (email.equals(str(other, "email")) || email.equals(str(other, "secondary_email"))),
                        422, "Email has already been taken");
            }
            // The "mail": the link a test (or a person with the server's state) follows to confirm.
            String token = UUID.randomUUID().toString().replace("-", "");
            st.table("email_verifications").put(token, json("_id", token, "user_id", str(user, "_id"), "email", email,
                    "link", st.base + "/email_verifications/" + token, "sent_at", st.iso(st.now())));
            user.addProperty("secondary_email", email);
            user.addProperty("domain_lockdown_verification", true);
            user.remove("secondary_email_confirmed");
            return json("status", "success", "message", "A confirmation link was sent to " + email);
        });
        s.on("GET", "/email_verifications/{token}", r -> {
            JsonObject sent = st.table("email_verifications").remove(r.pathVar("token"));
            JsonObject user = sent == null ? null : st.table("users").get(str(sent, "user_id"));
            if (user == null || !str(sent, "email").equals(str(user, "secondary_email"))) {
                r.status = 404;
                return "<html><body><h1>Link expired</h1><p>This link is unknown, was already used or was replaced by a newer one.</p></body></html>";
            }
            user.addProperty("secondary_email_confirmed", true);
            return "<html><body><h1>Email confirmed</h1><p>" + str(sent, "email") + " is confirmed. Open the app to go on.</p></body></html>";
        });
        s.on("POST", "/user/facebook_account", r -> {
            String token = r.need("token");
            for (JsonObject other : st.where("users", u -> token.equals(str(u, "facebook_token")))) {
                failIf(other != r.user(), 422, "This Facebook login is connected to another account");
            }
            r.user().addProperty("facebook_token", token);
            r.user().addProperty("is_connect_facebook", true);
            return st.wrapper(r.user(), r.token());
        });
        s.on("DELETE", "/user/facebook_account", r -> {
            r.user().remove("facebook_token");
            r.user().addProperty("is_connect_facebook", false);
            return st.wrapper(r.user(), r.token());
        });
        s.on("POST", "/user/skip_social_verify", r -> {
            r.user().addProperty("social_skipped", true);
            return st.wrapper(r.user(), r.token());
        });
    }

    /**
     * The e-mail gate of a user, for Store.status(): "enter-email" while a lockdown school has no
     * address of theirs at its domains, "verify-email" while the one they gave is unconfirmed,
     * null once passed (or when the school has no lockdown).
     */
    static String emailStatus(Store st, JsonObject user) {
        JsonObject school = st.school(user);
        if (school == null || !bool(obj(school, "domain_setting"), "domain_lockdown") || ids(school, "domains").isEmpty()) {
            return null;
        }
        String email = String.valueOf(str(user, "email")).toLowerCase();
        if (ids(school, "domains").contains(email.substring(email.indexOf('@') + 1)) || bool(user, "secondary_email_confirmed")) {
            return null;
        }
        return user.has("secondary_email") ? "verify-email" : "enter-email";
    }

    /**
     * Whether the birthday the user gave makes them younger than the app's minimum age (13): the
     * "under-age" status, which the app answers with its age restriction screen.
     */
    static boolean underAge(Store st, JsonObject user) {
        String birthday = str(user, "birthday");
        return birthday != null && java.time.LocalDate.parse(birthday).plusYears(13).isAfter(st.now().toLocalDate());
    }
}
