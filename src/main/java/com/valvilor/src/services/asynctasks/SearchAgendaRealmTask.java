package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;

import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;

import java.util.List;

/**
 * Looks the query up in the stored events (Realm) off the main thread. A cancelled search (the
 * next keystroke started a newer one) reports nothing.
 */
public class SearchAgendaRealmTask extends AsyncTask<String, Void, List<Event>> {

    public interface OnAgendaSearchCallbacks {
        void OnAgendaSearchSuccess(String searchToken, List<Event> events);
    }

    private final OnAgendaSearchCallbacks callbacks;
    private String searchToken;

    public SearchAgendaRealmTask(OnAgendaSearchCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected List<Event> doInBackground(String... params) {
        searchToken = params[0];
        return EventsController.getInstance().searchInRealm(searchToken);
    }

    @Override
    protected void onPostExecute(List<Event> events) {
        if (!isCancelled() && callbacks != null) {
            callbacks.OnAgendaSearchSuccess(searchToken, events);
        }
    }
}
