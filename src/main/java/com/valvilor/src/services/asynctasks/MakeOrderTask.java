/*
 * Completes an event's reserved order with a PUT built from the payment token, the optional
 * coupon, the ticket counts, the answers for each ticket and the bearer details. The returned
 * Order or the error message goes to MakeTicketOrderCallbacks. request() assembles every form
 * field, and onOrder and onFail report the two outcomes.
 */
package com.valvilor.src.services.asynctasks;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

import java.util.HashMap;
import java.util.List;

/**
 * Completes the reserved order (PUT events/:id/order) with the payment token ("1" for a free
 * order), the coupon, and per reserved ticket its bearer's name and e-mail and its registration
 * answers (as JSON, in the Answer field names). A completed order comes back with status "paid".
 */
public class MakeOrderTask extends OrderTask {

    private final MakeTicketOrderCallbacks callbacks;
    private final String coupon;
    private final String stripeTokenId;
    /**
     * The three maps are keyed by ticket id and kept as given, not copied, so changes the caller
     * makes before request() runs are sent.
     */
    private final HashMap<String, Integer> tickets;
    private final HashMap<String, List<Answer>> answers;
    private final HashMap<String, String[]> bearerInfos;

    public MakeOrderTask(Context context, MakeTicketOrderCallbacks callbacks, String eventId, String coupon,
                         String stripeTokenId, HashMap<String, Integer> tickets,
                         HashMap<String, List<Answer>> answers, HashMap<String, String[]> bearerInfos) {
        super(context, eventId);
        this.callbacks = callbacks;
        this.coupon = coupon;
        this.stripeTokenId = stripeTokenId;
        this.tickets = tickets;
        this.answers = answers;
        this.bearerInfos = bearerInfos;
    }

    @Override
    protected Order request() {
        // As a PUT, every field and the session token go in the form body; stripe_token is added
        // without any check on its value.
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_PUT_METHOD,
                Constants.getInstance().RESERVE_ORDER.replace(Constants.ID_PARAMETER_KEY, eventId))
                .add("order[stripe_token]", stripeTokenId);
        // A null or empty coupon is left out of the request.
        if (!TextUtils.isEmpty(coupon)) {
            service.add("order[coupon_code]", coupon);
        }
        addTicketTypes(service, tickets);
        Gson gson = new Gson();
        // Each ticket's answer list is serialized with Gson, so the JSON keys are Answer's field
        // names; a ticket with no entry in answers sends no answers field.
        for (String ticketId : answers.keySet()) {
            service.add("order[tickets][" + ticketId + "][answers]", gson.toJson(answers.get(ticketId)));
        }
        // Bearer info is {full name, e-mail}, as EventOrderQuestionsActivity returns it.
        for (String ticketId : bearerInfos.keySet()) {
            // bearer[0] must exist, because an empty array throws ArrayIndexOutOfBoundsException;
            // a one-element array such as {name} sends that name and an empty e-mail.
            String[] bearer = bearerInfos.get(ticketId);
            service.add("order[tickets][" + ticketId + "][bearer_full_name]", bearer[0])
                    .add("order[tickets][" + ticketId + "][bearer_email]", bearer.length > 1 ? bearer[1] : "");
        }
        return result(service, service.call(Order.class));
    }

    @Override
    protected void onOrder(Order order) {
        callbacks.onTicketOrderMade(order);
    }

    @Override
    protected void onFail(String errorMessage) {
        callbacks.onTicketOrderMakeFail(errorMessage);
    }

    public interface MakeTicketOrderCallbacks {
        void onTicketOrderMade(Order order);

        void onTicketOrderMakeFail(String message);
    }
}
