/*
 * Reserves tickets through OrderTask's frame. request runs ReserveOrderService on the background
 * thread, and result records the service's error message. OrderTask then calls onOrder or onFail
 * on the main thread, and these forward to the caller's ReserveTicketOrderCallbacks.
 */
package com.valvilor.src.services.asynctasks;

import android.content.Context;

import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.ReserveOrderService;

import java.util.HashMap;

/**
 * Holds the chosen tickets for the order's reservation period (POST events/:id/order); the answer
 * names each reserved ticket under its ticket type.
 */
public class ReserveOrderTask extends OrderTask {

    private final ReserveTicketOrderCallbacks callbacks;
    private final String coupon;
    private final HashMap<String, Integer> tickets;

    public ReserveOrderTask(Context context, ReserveTicketOrderCallbacks callbacks, String eventId, String coupon,
                            HashMap<String, Integer> tickets) {
        super(context, eventId);
        this.callbacks = callbacks;
        this.coupon = coupon;
        this.tickets = tickets;
    }

    @Override
    protected Order request() {
        ReserveOrderService service = new ReserveOrderService();
        // The load has finished before result runs, so the error message it stores belongs to this
        // request; a null order reaches onFail with that message, or with the generic server error
        // when it is empty.
        return result(service, service.load(eventId, coupon, tickets));
    }

    @Override
    protected void onOrder(Order order) {
        callbacks.onTicketOrderReserved(order);
    }

    @Override
    protected void onFail(String errorMessage) {
        callbacks.onTicketOrderReserveFail(errorMessage);
    }

    public interface ReserveTicketOrderCallbacks {
        void onTicketOrderReserved(Order order);

        void onTicketOrderReserveFail(String errorMessage);
    }
}
