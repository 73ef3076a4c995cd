package com.valvilor.backend;

import com.google.gson.JsonObject;

import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.obj;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend route for the event screen's RSVP: the user answers an event (an invitation
 * or an announced event) going, maybe or not going (POST events/{id}/response, form field
 * "response" = y | m | n, the values of attending_status). Going puts the event on the user's
 * agenda as attending does; maybe and not going take it off. The answer is the event as the user
 * now sees it (attendee count included), its attending_status the given answer. Also serves the
 * public page of an event that sharing links to.
 */
final class EventDetailsRoutes {

    private EventDetailsRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("POST", "/events/{id}/response", r -> {
            JsonObject e = st.get("events", r.pathVar("id"));
            failIf(!st.canSee(e, r.user()), 404, "Couldn't find event " + r.pathVar("id"));
            String answer = r.need("response").toLowerCase();
            failIf(!answer.matches("[ymn]"), 422, "Response must be y, m or n");
            failIf(answer.equals("y") && bool(e, "cancelled"), 422, "This event was cancelled");
            obj(r.user(), "attend").addProperty(str(e, "_id"), answer);
            obj(r.user(), "touched").addProperty(str(e, "_id"), st.iso(st.now()));
            JsonObject view = st.eventView(e, r.user());
            view.addProperty("attending_status", answer);
            return view;
        });
        // The page a shared link (public_url) opens: the event as anyone may see it.
        s.on("GET", "/public/events/{id}", r -> {
            JsonObject e = st.get("events", r.pathVar("id"));
            failIf(!Store.schoolEvent(e), 404, "Not found");
            return "<html><body><h1>" + str(e, "name") + "</h1><p>" + str(e, "start_time") + "</p><p>"
                    + str(e, "description") + "</p></body></html>";
        });
    }
}
