/*
 * Reserves tickets for an event and maps the JSON response to an Order. load stores the event id,
 * coupon and ticket map in fields, then calls the inherited getResponse; getLink and getParams
 * read those fields. The response is parsed with the shared Utils.MAPPER.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ReserveOrderService extends ConnectionService {

    /**
     * These keys end in empty brackets, so they repeat once per ticket type. getParams adds each
     * id immediately before its quantity, which keeps each pair adjacent in the body.
     */
    private static final String PARAM_ORDER_TICKET_TYPE_ID = "order[ticket_types][][id]";
    private static final String PARAM_ORDER_TICKET_TYPE_QTY = "order[ticket_types][][quantity]";
    private static final String PARAM_ORDER_COUPON = "order[coupon_code]";

    private String eventId;
    private String couponCode;
    private HashMap<String, Integer> tickets;

    @Override
    protected String getLink() {
        String link = Constants.getInstance().RESERVE_ORDER;
        return link.replace(Constants.ID_PARAMETER_KEY, eventId);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getURLParams() {
        return null;
    }

    @Override
    protected String getParams() {
        ArrayList<NVP> paramsValues = new ArrayList<>();
        // Here the token is the first parameter, followed by the coupon and the tickets.
        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        if (!TextUtils.isEmpty(couponCode)) {
            paramsValues.add(new NVP(PARAM_ORDER_COUPON, couponCode));
        }

        // tickets must be non-null. An empty map sends no ticket entries. HashMap iteration order
        // is unspecified, but each id is still followed directly by its own quantity, e.g. {"7":
        // 2} adds id=7 then quantity=2.
        for (String id : tickets.keySet()) {
            paramsValues.add(new NVP(PARAM_ORDER_TICKET_TYPE_ID, id));
            paramsValues.add(new NVP(PARAM_ORDER_TICKET_TYPE_QTY, String.valueOf(tickets.get(id))));
        }

        return encodeParams(paramsValues);
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    /**
     * Returns null when the network is unavailable, when the response is null, or when the JSON
     * cannot be mapped to Order; in that case no request is made when offline.
     */
    public Order load(String eventId, String couponCode, HashMap<String, Integer> tickets) {
        this.eventId = eventId;
        this.couponCode = couponCode;
        this.tickets = tickets;
        Order order = null;

        if (ValvilorApplication.isNetworkAvailable()) {
            try {
                String result = getResponse();
                if (result != null) {
                    order = Utils.MAPPER.readValue(result, Order.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return order;
    }
}
