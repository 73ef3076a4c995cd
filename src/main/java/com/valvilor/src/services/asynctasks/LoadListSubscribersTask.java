package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;

import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.services.api.LoadListSubscribersService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the members of one list off the main thread. A failed load reports an empty list, which the
 * screen shows as no members.
 */
public class LoadListSubscribersTask extends AsyncTask<Void, Void, List<Subscriber>> {

    public interface LoadListSubscribersCallback {
        void onSubscribersLoadComplete(List<Subscriber> subscribers);
    }

    private final String listId;
    private final LoadListSubscribersCallback callback;

    public LoadListSubscribersTask(String listId, LoadListSubscribersCallback callback) {
        this.listId = listId;
        this.callback = callback;
    }

    @Override
    protected List<Subscriber> doInBackground(Void... params) {
        List<Subscriber> subscribers = new LoadListSubscribersService().load(listId);
        // The service maps a literal JSON null to null.
        return subscribers == null ? new ArrayList<Subscriber>() : subscribers;
    }

    @Override
    protected void onPostExecute(List<Subscriber> subscribers) {
        if (callback != null) {
            callback.onSubscribersLoadComplete(subscribers);
        }
    }
}
