package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.view.View;

import com.valvilor.src.models.core.CCRSubmission;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

/**
 * Deletes one submission (DELETE ccr/submissions/:id). The row view and its list position travel
 * through the task so that the host can animate that row away once the server agreed.
 */
public class DeleteCCRSubmissionTask extends AsyncTask<Void, Void, Boolean> {

    public interface OnDeleteCCRSubmissionCallbacks {
        void onDeleteSubmissionSuccess(View listItem, int position, CCRSubmission submission);

        void onDeleteSubmissionFailure(String errorMessage);
    }

    /**
     * Implemented by the screen that owns the list; the rows' delete buttons call it.
     */
    public interface DeleteCCRSubmissionDelegate {
        void deleteSubmission(View listItem, int position, CCRSubmission submission);
    }

    private final OnDeleteCCRSubmissionCallbacks callbacks;
    private final View listItem;
    private final int position;
    private final CCRSubmission submission;
    private String errorMessage;

    public DeleteCCRSubmissionTask(OnDeleteCCRSubmissionCallbacks callbacks, View listItem, int position,
                                   CCRSubmission submission) {
        this.callbacks = callbacks;
        this.listItem = listItem;
        this.position = position;
        this.submission = submission;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FormRequestService service = new FormRequestService(ConnectionService.HTTP_DELETE_METHOD,
                Constants.getInstance().DELETE_SUBMISSIONS_LINK.replace(Constants.ID_PARAMETER_KEY, submission.getId()));
        boolean deleted = service.getResponse() != null;
        errorMessage = service.getErrorMessage();
        return deleted;
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        if (deleted) {
            callbacks.onDeleteSubmissionSuccess(listItem, position, submission);
        } else {
            callbacks.onDeleteSubmissionFailure(errorMessage);
        }
    }
}
