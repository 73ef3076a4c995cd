/*
 * Shows one CCR submission and lets the user delete it. onCreate fills the fields from the
 * submission passed in the intent; loadDetails then fetches the server's version on a background
 * thread, and showDetails overwrites the fields with it. The title bar's two buttons both report
 * to onClick, which either deletes through DeleteCCRSubmissionTask or closes the screen. mTask
 * holds whichever task started last, so onDestroy can cancel it.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRSubmission;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.asynctasks.DeleteCCRSubmissionTask;
import com.valvilor.src.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One submission as the server holds it (GET ccr/submissions/:id): status, category, position,
 * competencies, description and the reviewer's note. The submission can be deleted here too;
 * the caller then gets RESULT_OK and reloads its list.
 */
public class SubmissionDetailsActivity extends AppCompatHockeyActivity implements View.OnClickListener,
        DeleteCCRSubmissionTask.OnDeleteCCRSubmissionCallbacks {

    /**
     * Key under which start passes the submission parcelable; onCreate reads it back.
     */
    private static final String EXTRA_SUBMISSION = "submission-extra";

    private CCRSubmission mSubmission;
    /**
     * Holds the load task, which the delete task replaces once a delete starts.
     */
    private AsyncTask<?, ?, ?> mTask;

    public static void start(Activity activity, CCRSubmission submission, int requestCode) {
        Intent intent = new Intent(activity, SubmissionDetailsActivity.class);
        intent.putExtra(EXTRA_SUBMISSION, submission);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_details);
        mSubmission = getIntent().getParcelableExtra(EXTRA_SUBMISSION);
        setActionBar(this, R.string.ccr_submission_details_title, R.string.ccr_delete);

        // What the list already knows shows until the details arrive.
        setText(R.id.ccr_description_value, mSubmission.getDescription());
        // The status's name is passed to showStatus, which treats null and unknown values as
        // pending.
        showStatus(mSubmission.getSubmissionStatus() == null ? null : mSubmission.getSubmissionStatus().name());
        loadDetails();
    }

    /**
     * The centred title bar of the CCR screens: back, the title and one text button, both buttons
     * reporting to the activity's onClick.
     */
    static <A extends AppCompatHockeyActivity & View.OnClickListener> void setActionBar(A activity, int title, int button) {
        // The type bound makes one object both the host and the listener, so back and the text
        // button land in the same onClick, where they are told apart by view id.
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View customView = actionBar.getCustomView();
        ((TextView) customView.findViewById(R.id.title)).setText(title);
        TextView textButton = customView.findViewById(R.id.actionbar_done_button);
        textButton.setText(button);
        textButton.setOnClickListener(activity);
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(activity);
    }

    private void loadDetails() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        mTask = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                // The id placeholder in the detail link is replaced with this submission's id.
                String response = new FormRequestService(ConnectionService.HTTP_GET_METHOD, Constants.getInstance()
                        .LOAD_SUBMISSION_DETAIL_LINK.replace(Constants.ID_PARAMETER_KEY, mSubmission.getId())).getResponse();
                try {
                    JSONObject json = new JSONObject(response);
                    // The details may come wrapped under a submission key or as the bare object;
                    // both are accepted.
                    return json.has("submission") ? json.getJSONObject("submission") : json;
                } catch (JSONException | NullPointerException e) {
                    // A missing or malformed response ends as null.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject details) {
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                // On null nothing is replaced, so the fields keep what onCreate showed from the
                // intent.
                if (details != null) {
                    showDetails(details);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Category and position come as {_id, name} objects; a typed position as custom_position.
     */
    private void showDetails(JSONObject details) {
        showStatus(details.optString("submission_status", null));
        // optString without a default yields an empty string for a missing description, which
        // setText then hides.
        setText(R.id.ccr_description_value, details.optString("description"));
        JSONObject category = details.optJSONObject("category");
        setText(R.id.ccr_category_value, category == null ? null : category.optString("name"));
        JSONObject position = details.optJSONObject("position");
        // A position object wins; with none, custom_position is shown, and if that is absent too,
        // null hides the field.
        setText(R.id.ccr_position_value, position != null ? position.optString("name") : details.optString("custom_position", null));
        JSONArray competencies = details.optJSONArray("competencies");
        StringBuilder names = new StringBuilder();
        for (int i = 0; competencies != null && i < competencies.length(); i++) {
            JSONObject competency = competencies.optJSONObject(i);
            // Names join with a comma and a space: entries named A and B give "A, B". A non-object
            // entry adds an empty name but keeps its separator.
            names.append(i > 0 ? ", " : "").append(competency == null ? "" : competency.optString("name"));
        }
        // With no competencies the text is empty and the field hides.
        setText(R.id.ccr_competencies_value, names.toString());
        setText(R.id.ccr_feedback_value, details.optString("feedback", null));
    }

    private void showStatus(String status) {
        // Only the exact lowercase strings approved and declined are matched; null or anything
        // else shows as pending, for both the label and the color.
        int label = "approved".equals(status) ? R.string.submissions_listview_header_approved
                : "declined".equals(status) ? R.string.submissions_listview_header_declined
                : R.string.submissions_listview_header_pending;
        int color = "approved".equals(status) ? R.color.submission_list_item_header_approved_color
                : "declined".equals(status) ? R.color.submission_list_item_header_declined_color
                : R.color.submission_list_item_header_pending_color;
        TextView statusView = findViewById(R.id.ccr_status_value);
        statusView.setText(label);
        statusView.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * An empty value hides its field with its label (the pair shares a parent).
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        ((View) view.getParent()).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionbar_done_button) {
            // This screen has no list row or position, so the delete task gets null and -1; its
            // callbacks come back to this activity.
            mTask = new DeleteCCRSubmissionTask(this, null, -1, mSubmission)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Any other click, here the back button, closes the screen without setting a result.
            finish();
        }
    }

    @Override
    public void onDeleteSubmissionSuccess(View listItem, int position, CCRSubmission submission) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDeleteSubmissionFailure(String errorMessage) {
        // On failure the screen stays open; an empty message falls back to the generic server
        // error.
        Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.server_error_msg) : errorMessage,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            // Cancelling keeps a pending task's result from reaching a destroyed activity; it
            // covers only the task started last.
            mTask.cancel(true);
        }
        super.onDestroy();
    }
}
