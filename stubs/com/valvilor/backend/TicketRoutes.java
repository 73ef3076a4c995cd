package com.valvilor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.valvilor.backend.Store.array;
import static com.valvilor.backend.Store.bool;
import static com.valvilor.backend.Store.failIf;
import static com.valvilor.backend.Store.json;
import static com.valvilor.backend.Store.num;
import static com.valvilor.backend.Store.str;

/**
 * Replacement-backend routes of check-ins and ticket orders.
 *
 * Check-ins: a check-in QR code holds the event id; POST check_ins (form "code") checks the user
 * in once per event, GET check_ins lists the user's check-ins (a bare array), POST
 * check_ins/{id}/check_out closes one.
 *
 * Orders: an event sells the seed's "ticket_types" of that event. GET events/{id}/order/new prices
 * a selection (with an optional coupon, the seed's "coupons"); POST events/{id}/order reserves it
 * for RESERVATION_MINUTES (one reservation per user and event, reserved tickets already count as
 * taken); DELETE gives the reservation back; PUT completes it: a priced order needs a payment token
 * (the free "1" is refused), every ticket of a type that collects its bearer needs a name and an
 * e-mail, and required registration questions need answers. Completed tickets are listed per event
 * (GET events/{id}/tickets) and per user (GET tickets). POST events/{id}/feedbacks keeps a message
 * to the organizer.
 */
final class TicketRoutes {

    static final int RESERVATION_MINUTES = 15;

    private TicketRoutes() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("GET", "/check_ins", r -> array(Store.map(st.where("check_ins",
                c -> str(r.user(), "_id").equals(str(c, "user_id"))), c -> checkInView(st, c, r.user()))));
        s.on("POST", "/check_ins", r -> {
            String code = r.need("code").trim();
            JsonObject e = st.table("events").get(code);
            failIf(e == null || !st.canSee(e, r.user()), 404, "This code is not an event check-in code");
            String userId = str(r.user(), "_id");
            failIf(!st.where("check_ins", c -> userId.equals(str(c, "user_id")) && code.equals(str(c, "event_id"))
                    && !c.has("checked_out_at")).isEmpty(), 422, "You are already checked in to " + str(e, "name"));
            JsonObject checkIn = json("_id", st.newId("ci"), "user_id", userId, "event_id", code,
                    "created_at", st.iso(st.now()));
            st.table("check_ins").put(str(checkIn, "_id"), checkIn);
            return json("platform", "android", "event", st.eventView(e, r.user()), "user", st.userView(r.user()));
        });
        s.on("POST", "/check_ins/{id}/check_out", r -> {
            JsonObject c = st.get("check_ins", r.pathVar("id"));
            failIf(!str(r.user(), "_id").equals(str(c, "user_id")), 404, "Couldn't find check_in " + r.pathVar("id"));
            failIf(c.has("checked_out_at"), 422, "You have already checked out");
            c.addProperty("checked_out_at", st.iso(st.now()));
            return checkInView(st, c, r.user());
        });

        s.on("GET", "/events/{id}/order/new", r -> {
            JsonObject e = ticketEvent(st, r);
            Map<String, Integer> selection = selection(st, r, e, false);
            return order(st, e, r, "new", discount(st, e, r.param("order[coupon_code]", null)), selection, null);
        });
        s.on("POST", "/events/{id}/order", r -> {
            JsonObject e = ticketEvent(st, r);
            st.table("reservations").remove(reservationId(r, e));
            Map<String, Integer> selection = selection(st, r, e, true);
            failIf(selection.isEmpty(), 422, "Please select tickets");
            double discount = discount(st, e, r.param("order[coupon_code]", null));
            JsonObject items = new JsonObject();
            selection.forEach((type, count) -> {
                JsonArray ids = new JsonArray();
                for (int i = 0; i < count; i++) {
                    ids.add(st.newId("t"));
                }
                items.add(type, ids);
            });
            JsonObject reservation = json("_id", reservationId(r, e), "user_id", str(r.user(), "_id"),
                    "event_id", str(e, "_id"), "discount", discount, "items", items,
                    "expires_at", st.iso(st.now().plusMinutes(RESERVATION_MINUTES)));
            st.table("reservations").put(str(reservation, "_id"), reservation);
            return order(st, e, r, "reserved", discount, selection, items);
        });
        s.on("DELETE", "/events/{id}/order", r -> {
            JsonObject e = ticketEvent(st, r);
            JsonObject reservation = st.table("reservations").remove(reservationId(r, e));
            failIf(reservation == null, 404, "There is no reservation to cancel");
            return order(st, e, r, "rolled_back", reservation.get("discount").getAsDouble(), new LinkedHashMap<>(), null);
        });
        s.on("PUT", "/events/{id}/order", r -> makeOrder(st, r));
        s.on("GET", "/events/{id}/tickets", r -> {
            JsonObject e = st.get("events", r.pathVar("id"));
            return json("event", st.eventView(e, r.user()), "tickets", tickets(st, r.user(), str(e, "_id")));
        });
        s.on("GET", "/tickets", r -> {
            JsonArray events = new JsonArray();
            for (JsonObject e : st.where("events", x -> tickets(st, r.user(), str(x, "_id")).size() > 0)) {
                events.add(json("_id", str(e, "_id"), "name", str(e, "name"), "all_day", bool(e, "all_day"),
                        "start_time", str(e, "start_time"), "end_time", str(e, "end_time"),
                        "cancelled", bool(e, "cancelled"), "ended", st.time(str(e, "end_time")).isBefore(st.now()),
                        "tickets", tickets(st, r.user(), str(e, "_id"))));
            }
            return json("events", events);
        });
        s.on("GET", "/events/{id}/ticket_types/{type}/event_questionaire", r -> {
            JsonObject type = type(st, ticketEvent(st, r), r.pathVar("type"));
            return json("_id", str(type, "_id"), "questions", type.has("questions") ? type.get("questions") : new JsonArray());
        });
        s.on("POST", "/events/{id}/feedbacks", r -> {
            JsonObject e = st.get("events", r.pathVar("id"));
            JsonObject feedback = json("_id", st.newId("f"), "event_id", str(e, "_id"), "user_id", str(r.user(), "_id"),
                    "message", r.need("message"), "created_at", st.iso(st.now()));
            st.table("event_feedbacks").put(str(feedback, "_id"), feedback);
            return json("status", "success", "sent_to", str(e, "organizer_email"));
        });
    }

    /**
     * How many of the user's tickets an event holds, for the event screen's ticket panel.
     */
    static int purchasedCount(Store st, JsonObject user, String eventId) {
        return user == null ? 0 : tickets(st, user, eventId).size();
    }

    private static JsonObject checkInView(Store st, JsonObject c, JsonObject user) {
        JsonObject e = st.table("events").get(str(c, "event_id"));
        return json("_id", str(c, "_id"), "created_at", str(c, "created_at"), "checked_out_at", str(c, "checked_out_at"),
                "can_check_out", !c.has("checked_out_at"), "event", e == null ? null : st.eventView(e, user));
    }

    private static JsonObject ticketEvent(Store st, BackendServer.Req r) {
        JsonObject e = st.get("events", r.pathVar("id"));
        failIf(!st.canSee(e, r.user()) || !bool(e, "is_ticket_event"), 404, "Couldn't find tickets of event " + r.pathVar("id"));
        failIf(bool(e, "cancelled"), 422, "This event was cancelled");
        st.table("reservations").values().removeIf(x -> st.time(str(x, "expires_at")).isBefore(st.now()));
        return e;
    }

    private static JsonObject type(Store st, JsonObject e, String id) {
        JsonObject type = st.get("ticket_types", id);
        failIf(!str(e, "_id").equals(str(type, "event_id")), 404, "Couldn't find ticket_type " + id);
        return type;
    }

    private static String reservationId(BackendServer.Req r, JsonObject e) {
        return str(r.user(), "_id") + ":" + str(e, "_id");
    }

    /**
     * Tickets of a type still to be had: sold ones and other users' live reservations are taken.
     */
    private static int left(Store st, JsonObject type, BackendServer.Req r) {
        String id = str(type, "_id");
        int taken = st.where("tickets", t -> id.equals(str(t, "type_id"))).size();
        for (JsonObject x : st.table("reservations").values()) {
            JsonObject items = x.getAsJsonObject("items");
            if (items.has(id) && !str(x, "user_id").equals(str(r.user(), "_id"))) {
                taken += items.getAsJsonArray(id).size();
            }
        }
        return Math.max(0, num(type, "quantity") - taken);
    }

    /**
     * The form's ticket selection, ids and quantities paired by order; unknown types, zero counts
     * (when strict) and counts above what is left or allowed are refused.
     */
    private static Map<String, Integer> selection(Store st, BackendServer.Req r, JsonObject e, boolean strict) {
        List<String> ids = r.params.getOrDefault("order[ticket_types][][id]", new ArrayList<>());
        List<String> counts = r.params.getOrDefault("order[ticket_types][][quantity]", new ArrayList<>());
        Map<String, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject type = type(st, e, ids.get(i));
            int count;
            try {
                count = Integer.parseInt(i < counts.size() ? counts.get(i) : "");
            } catch (NumberFormatException ex) {
                count = -1;
            }
            failIf(count < 0 || (strict && count == 0), 422, "Invalid quantity for " + str(type, "name"));
            failIf(strict && count > left(st, type, r), 422, "Only " + left(st, type, r) + " " + str(type, "name") + " tickets are left");
            failIf(type.has("max_tickets_can_purchased") && count > num(type, "max_tickets_can_purchased"), 422,
                    "You can buy at most " + num(type, "max_tickets_can_purchased") + " " + str(type, "name") + " tickets");
            if (count > 0) {
                out.put(ids.get(i), count);
            }
        }
        return out;
    }

    /** The fraction taken off prices by a coupon of this event; no coupon is 0, a wrong one a 422. */
    private static double discount(Store st, JsonObject e, String code) {
        if (code == null) {
            return 0;
        }
        JsonObject coupon = st.table("coupons").get(code.toUpperCase());
        failIf(coupon == null || !str(e, "_id").equals(str(coupon, "event_id")), 422, "Coupon code " + code + " is not valid");
        return num(coupon, "percent_off") / 100.0;
    }

    private static double price(JsonObject type, double discount) {
        return Math.round(type.get("price").getAsDouble() * (1 - discount) * 100) / 100.0;
    }

    /**
     * The Order the app reads: every ticket type of the event with its (discounted) price and what
     * is left, the reserved ticket ids under their type, and the total of the selection.
     */
    private static JsonObject order(Store st, JsonObject e, BackendServer.Req r, String status, double discount,
                                    Map<String, Integer> selection, JsonObject items) {
        JsonArray types = new JsonArray();
        double total = 0;
        for (JsonObject type : st.where("ticket_types", t -> str(e, "_id").equals(str(t, "event_id")))) {
            String id = str(type, "_id");
            int left = left(st, type, r);
            double price = price(type, discount);
            total += selection.getOrDefault(id, 0) * (price + num(type, "fee"));
            JsonArray tickets = new JsonArray();
            for (JsonElement ticketId : items != null && items.has(id) ? items.getAsJsonArray(id) : new JsonArray()) {
                tickets.add(json("_id", ticketId.getAsString()));
            }
            JsonObject view = json("_id", id, "name", str(type, "name"), "price", price, "fee", num(type, "fee"),
                    "quantity", num(type, "quantity"), "quantity_left", left, "availability", left > 0 ? "Available" : "Sold out",
                    "description", str(type, "description"), "disclaimer_text", str(type, "disclaimer_text"),
                    "total_price", price + num(type, "fee"), "collect_ticket_bearer_info", bool(type, "collect_ticket_bearer_info"),
                    "has_registration_questions", type.has("questions"), "tickets", tickets);
            if (type.has("max_tickets_can_purchased")) {
                view.addProperty("max_tickets_can_purchased", num(type, "max_tickets_can_purchased"));
            }
            types.add(view);
        }
        return json("status", status, "total_price", Math.round(total * 100) / 100.0, "reservation_period", RESERVATION_MINUTES,
                "event_disclaimer", str(e, "event_disclaimer"), "stripe_publishable_key", "", "ticket_types", types);
    }

    private static JsonObject makeOrder(Store st, BackendServer.Req r) {
        JsonObject e = ticketEvent(st, r);
        JsonObject reservation = st.table("reservations").get(reservationId(r, e));
        failIf(reservation == null, 422, "Your reservation has expired");
        double discount = reservation.get("discount").getAsDouble();
        JsonObject items = reservation.getAsJsonObject("items");
        Map<String, Integer> selection = new LinkedHashMap<>();
        items.entrySet().forEach(x -> selection.put(x.getKey(), x.getValue().getAsJsonArray().size()));
        JsonObject paid = order(st, e, r, "paid", discount, selection, items);
        String token = r.param("order[stripe_token]", "");
        failIf(paid.get("total_price").getAsDouble() > 0 && (token.isEmpty() || "1".equals(token)), 422,
                "A payment is required for this order");
        List<JsonObject> sold = new ArrayList<>();
        for (Map.Entry<String, JsonElement> item : items.entrySet()) {
            JsonObject type = st.get("ticket_types", item.getKey());
            for (JsonElement idElement : item.getValue().getAsJsonArray()) {
                String id = idElement.getAsString();
                String prefix = "order[tickets][" + id + "]";
                String bearerName = r.param(prefix + "[bearer_full_name]", null);
                String bearerEmail = r.param(prefix + "[bearer_email]", null);
                failIf(bool(type, "collect_ticket_bearer_info") && (bearerName == null || bearerEmail == null
                        || !bearerEmail.contains("@")), 422, "Please enter the holder of each " + str(type, "name") + " ticket");
                JsonArray answers = answers(r.param(prefix + "[answers]", "[]"));
                checkAnswers(type, answers);
                sold.add(json("_id", id, "event_id", str(e, "_id"), "user_id", str(r.user(), "_id"), "type_id", str(type, "_id"),
                        "ticket_type", str(type, "name"), "sold_price", price(type, discount) + num(type, "fee"),
                        "ticket_number", String.format("%s-%04d", str(e, "_id").toUpperCase(), st.table("tickets").size() + sold.size() + 1),
                        "qr_code", "ticket:" + id, "revoked", false,
                        "buyer_full_name", str(r.user(), "full_name"), "buyer_email", str(r.user(), "email"),
                        "bearer_full_name", bearerName, "bearer_email", bearerEmail, "answers", answers,
                        "created_at", st.iso(st.now())));
            }
        }
        sold.forEach(t -> st.table("tickets").put(str(t, "_id"), t));
        st.table("reservations").remove(str(reservation, "_id"));
        return paid;
    }

    private static JsonArray answers(String json) {
        try {
            JsonElement parsed = new JsonParser().parse(json);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(422, "Invalid answers");
        }
    }

    /** Each required question of the type needs an answer with some content. */
    private static void checkAnswers(JsonObject type, JsonArray answers) {
        for (JsonElement q : type.has("questions") ? type.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject question = q.getAsJsonObject();
            if (!bool(question, "required")) {
                continue;
            }
            boolean answered = false;
            for (JsonElement a : answers) {
                JsonObject answer = a.getAsJsonObject();
                answered |= str(question, "_id").equals(str(answer, "question_id"))
                        && (str(answer, "short_answer") != null && !str(answer, "short_answer").isEmpty()
                        || str(answer, "multiline_answer") != null && !str(answer, "multiline_answer").isEmpty()
                        || answer.has("choice_ids") && answer.getAsJsonArray("choice_ids").size() > 0);
            }
            failIf(!answered, 422, "Please answer: " + str(question, "content"));
        }
    }

    private static JsonArray tickets(Store st, JsonObject user, String eventId) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.where("tickets", t -> eventId.equals(str(t, "event_id")) && str(user, "_id").equals(str(t, "user_id")))) {
            JsonObject view = Store.pub(t);
            view.remove("answers");
            view.remove("type_id");
            out.add(view);
        }
        return out;
    }
}
