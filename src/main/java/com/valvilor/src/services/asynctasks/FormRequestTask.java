package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;

import com.valvilor.src.services.api.FormRequestService;

/**
 * Runs one FormRequestService call off the main thread and hands the raw body (null on failure)
 * with the service's error message back on the main thread.
 */
public class FormRequestTask extends AsyncTask<Void, Void, String> {

    private final FormRequestService service;
    private final Callback callback;

    public FormRequestTask(FormRequestService service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return service.getResponse();
    }

    @Override
    protected void onPostExecute(String response) {
        callback.onResponse(response, service.getErrorMessage());
    }

    public interface Callback {
        /**
         * @param response the body of a 2xx answer, or null when the call failed
         */
        void onResponse(String response, String errorMessage);
    }
}
