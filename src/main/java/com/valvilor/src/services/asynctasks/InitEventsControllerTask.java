package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;

import com.valvilor.src.controllers.EventsController;

/**
 * Builds the in-memory agenda (EventsController) off the main thread: its first use reads every
 * stored agenda event from Realm. The listener hears when the agenda is ready.
 */
public class InitEventsControllerTask extends AsyncTask<Void, Void, Void> {

    public interface InitEventsListener {
        void onEventControllerInited();
    }

    private InitEventsListener mInitEventsListener;

    public InitEventsControllerTask(InitEventsListener listener) {
        mInitEventsListener = listener;
    }

    /**
     * A null listener lets a host that stops before the agenda is ready drop out.
     */
    public void setInitEventsListener(InitEventsListener listener) {
        mInitEventsListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EventsController.getInstance();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mInitEventsListener != null) {
            mInitEventsListener.onEventControllerInited();
        }
    }
}
