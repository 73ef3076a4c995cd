/*
 * Loads the user's submissions with their assets through LoadCCRSubmissionsListService and keeps
 * the service's error message. On the main thread it reports success or failure to
 * OnLoadCCRSubmissionsCallbacks.
 */
package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvilor.src.models.core.CCRSubmissionsAssets;
import com.valvilor.src.services.api.LoadCCRSubmissionsListService;

/**
 * Loads the user's co-curricular record submissions with the instructions and PDF links.
 */
public class LoadCCRSubmissionsListTask extends AsyncTask<Void, Void, CCRSubmissionsAssets> {

    public interface OnLoadCCRSubmissionsCallbacks {
        void onLoadSubmissionsSuccess(CCRSubmissionsAssets submissionsAssets);

        void onLoadSubmissionsFailure(String errorMessage);
    }

    private final OnLoadCCRSubmissionsCallbacks callbacks;
    private String errorMessage;

    public LoadCCRSubmissionsListTask(OnLoadCCRSubmissionsCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected CCRSubmissionsAssets doInBackground(Void... params) {
        LoadCCRSubmissionsListService service = new LoadCCRSubmissionsListService();
        CCRSubmissionsAssets assets = service.load();
        // Captured on the background thread right after load, because onPostExecute decides by
        // this message as well as by the returned object.
        errorMessage = service.getErrorMessage();
        return assets;
    }

    /**
     * The service hands back empty assets when the call failed, so its error message decides.
     */
    @Override
    protected void onPostExecute(CCRSubmissionsAssets assets) {
        // Both conditions must hold: a null result counts as a failure even with no message, and
        // the failure callback then receives a null or empty message.
        if (assets != null && TextUtils.isEmpty(errorMessage)) {
            callbacks.onLoadSubmissionsSuccess(assets);
        } else {
            callbacks.onLoadSubmissionsFailure(errorMessage);
        }
    }
}
