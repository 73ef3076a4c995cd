/*
 * Cancels a reservation through OrderTask's frame: request sends a DELETE on the background
 * thread, and the returned Order or error message reaches RollbackTicketOrderCallbacks on the main
 * thread.
 */
package com.valvilor.src.services.asynctasks;

import android.content.Context;

import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

/**
 * Gives back the tickets of an unfinished reservation (DELETE events/:id/order).
 */
public class RollbackOrderTask extends OrderTask {

    private final RollbackTicketOrderCallbacks callbacks;

    public RollbackOrderTask(Context context, RollbackTicketOrderCallbacks callbacks, String eventId) {
        super(context, eventId);
        this.callbacks = callbacks;
    }

    @Override
    protected Order request() {
        // The link is RESERVE_ORDER with the event id put in place of the id key; only the DELETE
        // method sets this call apart.
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_DELETE_METHOD,
                Constants.getInstance().RESERVE_ORDER.replace(Constants.ID_PARAMETER_KEY, eventId));
        // result reads the error message after service.call returns, so a failed rollback reports
        // this request's reason.
        return result(service, service.call(Order.class));
    }

    @Override
    protected void onOrder(Order order) {
        callbacks.onTicketOrderRolledBack(order);
    }

    @Override
    protected void onFail(String errorMessage) {
        callbacks.onTicketOrderRollbackFail(errorMessage);
    }

    public interface RollbackTicketOrderCallbacks {
        void onTicketOrderRolledBack(Order order);

        void onTicketOrderRollbackFail(String errorMessage);
    }
}
