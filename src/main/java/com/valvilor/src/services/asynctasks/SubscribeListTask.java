package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;

import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.SubscribeListService;

/**
 * Joins or leaves one list off the main thread. isSubscribed is the state the user sees now, so the
 * same task serves both directions: true leaves the list, false joins it.
 */
public class SubscribeListTask extends AsyncTask<Void, Void, ValvilorList> {

    public interface SubscribeListCallback {
        void onSubscribeActionStart();

        /**
         * list is the server's copy of the list, or an empty list (isEmpty()) when the request
         * failed; isSubscribed is the state the user is in afterwards.
         */
        void onSubscribeActionComplete(ValvilorList list, boolean isSubscribed);
    }

    private final String listId;
    private final boolean isSubscribed;
    private final SubscribeListCallback callback;

    public SubscribeListTask(String listId, boolean isSubscribed, SubscribeListCallback callback) {
        this.listId = listId;
        this.isSubscribed = isSubscribed;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onSubscribeActionStart();
        }
    }

    @Override
    protected ValvilorList doInBackground(Void... params) {
        return new SubscribeListService().subscribe(listId, isSubscribed);
    }

    @Override
    protected void onPostExecute(ValvilorList list) {
        if (callback != null) {
            // A failed request leaves the user where they were.
            callback.onSubscribeActionComplete(list, list.isEmpty() ? isSubscribed : list.isSubscribed());
        }
    }
}
