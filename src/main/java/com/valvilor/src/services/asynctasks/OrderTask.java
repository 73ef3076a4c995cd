package com.valvilor.src.services.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Order;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;

import java.util.HashMap;

/**
 * Shared frame of the ticket order tasks: a progress dialog while the blocking service call runs,
 * then the Order or the service's error message on the main thread. A null Order is a failure.
 */
abstract class OrderTask extends AsyncTask<Void, Void, Order> {

    protected final String eventId;
    private final ProgressDialog progressDialog;
    private String errorMessage;

    OrderTask(Context context, String eventId) {
        this.eventId = eventId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.tickets_loading));
        progressDialog.setCancelable(false);
    }

    /**
     * Runs off the main thread; returns null on failure, leaving the reason in the service.
     */
    protected abstract Order request();

    protected abstract void onOrder(Order order);

    protected abstract void onFail(String errorMessage);

    /**
     * Hands back the order a service call gave, keeping the service's error message for onFail.
     */
    protected Order result(ConnectionService service, Order order) {
        errorMessage = service.getErrorMessage();
        return order;
    }

    /**
     * The selected ticket types as the order form pairs them: each id followed by its quantity.
     */
    static void addTicketTypes(FormRequestService service, HashMap<String, Integer> tickets) {
        for (String id : tickets.keySet()) {
            service.add("order[ticket_types][][id]", id)
                    .add("order[ticket_types][][quantity]", String.valueOf(tickets.get(id)));
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Order doInBackground(Void... params) {
        return request();
    }

    @Override
    protected void onPostExecute(Order order) {
        if (progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The screen went away while the call ran.
            }
        }
        if (order != null) {
            onOrder(order);
        } else {
            onFail(TextUtils.isEmpty(errorMessage) ? progressDialog.getContext().getString(R.string.server_error_msg) : errorMessage);
        }
    }
}
