/*
 * Repeats the new-order request with the coupon code and the chosen ticket counts, then reports
 * the server's order to the caller. request() builds and sends the call, and onOrder and onFail
 * pass the outcome to OnApplyCouponCallback.
 */
package com.valvilor.src.services.asynctasks;

import android.content.Context;

import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

import java.util.HashMap;

/**
 * Asks for the new order again with a coupon code and the current selection, so the server
 * answers with the discounted prices (GET events/:id/order/new). An unknown code is an error.
 */
public class ApplyCouponTask extends OrderTask {

    private final OnApplyCouponCallback callback;
    private final String coupon;
    private final HashMap<String, Integer> selectedTickets;

    public ApplyCouponTask(Context context, OnApplyCouponCallback callback, String eventId, String coupon,
                           HashMap<String, Integer> selectedTickets) {
        super(context, eventId);
        this.callback = callback;
        this.coupon = coupon;
        // Copies the map, so edits the caller makes to its selection after construction do not
        // reach the request that runs later.
        this.selectedTickets = new HashMap<>(selectedTickets);
    }

    @Override
    protected Order request() {
        // As a GET, the coupon, the ticket counts and the session token all go into the query
        // string; the coupon is added even when empty, unlike in MakeOrderTask.
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_GET_METHOD,
                Constants.getInstance().LOAD_EVENT_ORDER.replace(Constants.ID_PARAMETER_KEY, eventId))
                .add("order[coupon_code]", coupon);
        addTicketTypes(service, selectedTickets);
        // service.call returns null on failure and leaves the reason in the service's error
        // message, so both are passed on together.
        return result(service, service.call(Order.class));
    }

    @Override
    protected void onOrder(Order order) {
        callback.onCouponApplied(order);
    }

    @Override
    protected void onFail(String errorMessage) {
        callback.onCouponFailed(errorMessage);
    }

    public interface OnApplyCouponCallback {
        void onCouponApplied(Order order);

        void onCouponFailed(String errorMessage);
    }
}
