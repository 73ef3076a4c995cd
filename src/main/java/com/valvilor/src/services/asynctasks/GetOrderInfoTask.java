/*
 * Loads the new-order data of one event through LoadOrderService. The result goes to
 * TicketOrderInfoCallbacks: the order on success, the error message on failure.
 */
package com.valvilor.src.services.asynctasks;

import android.content.Context;

import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.LoadOrderService;

/**
 * Loads a new order of an event: its ticket types, prices and disclaimer (GET events/:id/order/new).
 */
public class GetOrderInfoTask extends OrderTask {

    private final TicketOrderInfoCallbacks callbacks;

    public GetOrderInfoTask(Context context, TicketOrderInfoCallbacks callbacks, String eventId) {
        super(context, eventId);
        this.callbacks = callbacks;
    }

    @Override
    protected Order request() {
        LoadOrderService service = new LoadOrderService();
        // eventId is the one passed to the super constructor; the service is passed along with its
        // loaded order so that its error message stays available.
        return result(service, service.load(eventId));
    }

    @Override
    protected void onOrder(Order order) {
        callbacks.onTicketOrderInfoReceived(order);
    }

    @Override
    protected void onFail(String errorMessage) {
        callbacks.onTicketOrderInfoFail(errorMessage);
    }

    public interface TicketOrderInfoCallbacks {
        void onTicketOrderInfoReceived(Order order);

        void onTicketOrderInfoFail(String errorMessage);
    }
}
