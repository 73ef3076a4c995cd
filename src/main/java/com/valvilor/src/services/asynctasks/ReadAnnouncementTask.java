/*
 * Marks or archives one message on a background thread and reports on the main thread through one
 * of the two callbacks. doInBackground picks the HTTP method and link from the archive flag, runs
 * the request and keeps the service's error message in a field. onPostExecute then passes that
 * message to the failure callback whenever no usable message came back.
 */
package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

/**
 * Marks one message read (PUT messages/{id}, READ_ANNOUNCEMENTS_LINK) and hands back the message
 * as the server now has it, read_at included. Executed with the message id. Built with the archive
 * flag it archives the message instead (DELETE on ARCHIVE_ANNOUNCEMENTS_LINK, the same path).
 */
public class ReadAnnouncementTask extends AsyncTask<String, Void, Announcement> {

    public interface OnReadAnnouncementCallbacks {
        void onReadAnnouncementSuccess(Announcement announcement);

        void onReadAnnouncementFailure(String errorMessage);
    }

    private final OnReadAnnouncementCallbacks callbacks;
    private final boolean archive;
    private String errorMessage;

    public ReadAnnouncementTask(OnReadAnnouncementCallbacks callbacks) {
        // Without the flag the task marks the message read rather than archiving it.
        this(callbacks, false);
    }

    public ReadAnnouncementTask(OnReadAnnouncementCallbacks callbacks, boolean archive) {
        this.callbacks = callbacks;
        this.archive = archive;
    }

    @Override
    protected Announcement doInBackground(String... ids) {
        // No request is sent for a missing or blank id, so errorMessage stays null and the failure
        // callback receives null.
        if (ids.length == 0 || TextUtils.isEmpty(ids[0])) {
            return null;
        }
        Constants links = Constants.getInstance();
        // The archive flag picks both the method and the link; in either case the id placeholder
        // in the link is replaced by the id passed to execute.
        FormRequestService call = new FormRequestService(archive ? ConnectionService.HTTP_DELETE_METHOD : ConnectionService.HTTP_PUT_METHOD,
                (archive ? links.ARCHIVE_ANNOUNCEMENTS_LINK : links.READ_ANNOUNCEMENTS_LINK).replace(Constants.ID_PARAMETER_KEY, ids[0]));
        Announcement announcement = call.call(Announcement.class);
        errorMessage = call.getErrorMessage();
        // A parsed body without a message id counts as failure, the same as no body at all.
        return announcement == null || TextUtils.isEmpty(announcement.getAnnouncementId()) ? null : announcement;
    }

    @Override
    protected void onPostExecute(Announcement announcement) {
        if (announcement != null) {
            callbacks.onReadAnnouncementSuccess(announcement);
        } else {
            callbacks.onReadAnnouncementFailure(errorMessage);
        }
    }
}
