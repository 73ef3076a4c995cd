/*
 * Builds the submission form in three network steps, each run as an AsyncTask: categories and
 * competencies load on start, a category's positions load when the position field is tapped, and
 * the submission is posted on Done. Picks come back through onActivityResult, which stores them in
 * mCategory, mPosition and mCustomPosition. submit reads those fields and the form text to build
 * an ordered parameter list. The competency checkboxes are created in the same order as
 * mCompetencies, and submit relies on that index match. mTask holds whichever task was started
 * last, so onDestroy can cancel it.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRCategory;
import com.valvilor.src.models.core.CCRCompetency;
import com.valvilor.src.models.core.CCRCreateSubmissionAssets;
import com.valvilor.src.models.core.CCRPosition;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.api.LoadCCRSubmissionCategoriesAndCompetenciesService;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a co-curricular record submission: a category (picked in CategoriesListActivity, or a
 * new one named here), a position of that category (PositionsListActivity, which may also take a
 * typed one), the competencies it shows and a description. Returns RESULT_OK once the server
 * stored it, so the list reloads.
 */
public class CreateNewSubmissionActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    /**
     * Request codes that tell the two picker results apart in onActivityResult; they only need to
     * differ from each other.
     */
    private static final int PICK_CATEGORY_REQUEST_CODE = 1;
    private static final int PICK_POSITION_REQUEST_CODE = 2;

    private TextView mCategoryView;
    private TextView mPositionView;
    private EditText mCustomCategoryEditText;
    private EditText mDescriptionEditText;
    private ViewGroup mCompetenciesContainer;
    private View mProgressBar;

    /**
     * Null until loadChoices succeeds, and the category field ignores taps while it is null. It is
     * an ArrayList because it travels as a parcelable array extra.
     */
    private ArrayList<CCRCategory> mCategories;
    /**
     * Starts empty so nothing breaks if loading fails; once loaded, entry i stands for checkbox i
     * in mCompetenciesContainer.
     */
    private List<CCRCompetency> mCompetencies = new ArrayList<>();
    /**
     * The picked category; positions are loaded for its id, and a null picker result clears it.
     */
    private CCRCategory mCategory;
    private CCRPosition mPosition;
    /**
     * Typed position text from the position picker; when non-empty it is shown instead of
     * mPosition and sent as custom_position.
     */
    private String mCustomPosition;
    /**
     * Only the most recently started task; each load or submit replaces it.
     */
    private AsyncTask<?, ?, ?> mTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_submission);
        SubmissionDetailsActivity.setActionBar(this, R.string.ccr_new_submission_title, R.string.ccr_submit);

        mCategoryView = findViewById(R.id.ccr_category_value);
        mPositionView = findViewById(R.id.ccr_position_value);
        mCustomCategoryEditText = findViewById(R.id.ccr_custom_category_edit_text);
        mDescriptionEditText = findViewById(R.id.ccr_description_edit_text);
        mCompetenciesContainer = findViewById(R.id.ccr_competencies_container);
        mProgressBar = findViewById(R.id.progress_bar);
        // Both value views act as buttons that open the pickers; onClick tells them apart from
        // back and done by view id.
        mCategoryView.setOnClickListener(this);
        mPositionView.setOnClickListener(this);

        loadChoices();
    }

    /**
     * Categories and all competencies (GET ccr/submission_categories, ccr/submission_competencies).
     */
    private void loadChoices() {
        // The spinner stays up until onPostExecute, which hides it whether or not loading
        // succeeded.
        mProgressBar.setVisibility(View.VISIBLE);
        mTask = new AsyncTask<Void, Void, CCRCreateSubmissionAssets>() {
            @Override
            protected CCRCreateSubmissionAssets doInBackground(Void... params) {
                return new LoadCCRSubmissionCategoriesAndCompetenciesService().load();
            }

            @Override
            protected void onPostExecute(CCRCreateSubmissionAssets assets) {
                mProgressBar.setVisibility(View.GONE);
                // Missing categories count as a failed load: no checkboxes are built, and
                // mCategories stays null, so the category field stays inert.
                if (assets.getCategories() == null) {
                    Toast.makeText(CreateNewSubmissionActivity.this, R.string.server_error_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                mCategories = new ArrayList<>(assets.getCategories());
                mCompetencies = assets.getCompetencies();
                // One checkbox per competency, added in list order, so child i of the container is
                // mCompetencies.get(i); submit depends on this, so nothing else may be added to
                // the container.
                for (CCRCompetency competency : mCompetencies) {
                    CheckBox checkBox = new CheckBox(CreateNewSubmissionActivity.this);
                    checkBox.setText(competency.getName());
                    mCompetenciesContainer.addView(checkBox);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_button:
                finish();
                break;
            case R.id.actionbar_done_button:
                submit();
                break;
            case R.id.ccr_category_value:
                // Taps before the lists arrive, or after a failed load, do nothing.
                if (mCategories != null) {
                    Intent intent = new Intent(this, CategoriesListActivity.class);
                    intent.putParcelableArrayListExtra(CategoriesListActivity.EXTRA_CATEGORIES_KEY, mCategories);
                    // The current pick, possibly null, goes along so the picker can mark it.
                    intent.putExtra(CategoriesListActivity.EXTRA_SELECTED_CATEGORY_KEY, mCategory);
                    startActivityForResult(intent, PICK_CATEGORY_REQUEST_CODE);
                }
                break;
            case R.id.ccr_position_value:
                // Positions are fetched per category id, so there is nothing to load without one.
                if (mCategory == null) {
                    Toast.makeText(this, R.string.ccr_choose_category_first, Toast.LENGTH_SHORT).show();
                } else {
                    loadPositions(mCategory);
                }
                break;
        }
    }

    /**
     * The category's positions (GET ccr/submission_categories/:id/submission_positions), then the
     * position picker.
     */
    private void loadPositions(final CCRCategory category) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTask = new AsyncTask<Void, Void, ArrayList<CCRPosition>>() {
            @Override
            protected ArrayList<CCRPosition> doInBackground(Void... params) {
                // The category id replaces the id placeholder in the link, and the request blocks
                // this worker thread.
                String response = new FormRequestService(ConnectionService.HTTP_GET_METHOD, Constants.getInstance()
                        .LOAD_CATEGORY_POSITIONS_LINK.replace(Constants.ID_PARAMETER_KEY, category.getId())).getResponse();
                ArrayList<CCRPosition> positions = new ArrayList<>();
                try {
                    // Any failure here (an unparsable response, no submission_positions key, or a
                    // bad entry) lands in the catch and yields null, which onPostExecute reports
                    // as a server error; an empty array still opens the picker with no entries.
                    JSONArray array = new JSONObject(response).getJSONArray("submission_positions");
                    for (int i = 0; i < array.length(); i++) {
                        // Each JSON object is turned back into text and mapped to CCRPosition with
                        // the shared mapper.
                        positions.add(Utils.MAPPER.readValue(array.getJSONObject(i).toString(), CCRPosition.class));
                    }
                } catch (Exception e) {
                    return null;
                }
                return positions;
            }

            @Override
            protected void onPostExecute(ArrayList<CCRPosition> positions) {
                mProgressBar.setVisibility(View.GONE);
                if (positions == null) {
                    Toast.makeText(CreateNewSubmissionActivity.this, R.string.server_error_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CreateNewSubmissionActivity.this, PositionsListActivity.class);
                intent.putParcelableArrayListExtra(PositionsListActivity.EXTRA_POSITIONS_KEY, positions);
                // Both the picked and the typed position go along so the picker can show the
                // current choice, whichever kind it is.
                intent.putExtra(PositionsListActivity.EXTRA_SELECTED_POSITION_KEY, mPosition);
                intent.putExtra(PositionsListActivity.EXTRA_CUSTOM_POSITION_KEY, mCustomPosition);
                startActivityForResult(intent, PICK_POSITION_REQUEST_CODE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_CATEGORY_REQUEST_CODE) {
            // For example, with category A and position P chosen, picking A again keeps P; picking
            // B, or getting a null result, clears P, the typed position and the position text.
            CCRCategory category = data.getParcelableExtra(CategoriesListActivity.EXTRA_SELECTED_CATEGORY_KEY);
            // Positions belong to a category: another category drops the chosen one.
            if (category == null || mCategory == null || !category.getId().equals(mCategory.getId())) {
                mPosition = null;
                mCustomPosition = null;
                mPositionView.setText("");
            }
            // Assigned only after the comparison above, which needs the old value.
            mCategory = category;
            mCategoryView.setText(category == null ? "" : category.getName());
        } else if (requestCode == PICK_POSITION_REQUEST_CODE) {
            mPosition = data.getParcelableExtra(PositionsListActivity.EXTRA_SELECTED_POSITION_KEY);
            mCustomPosition = data.getStringExtra(PositionsListActivity.EXTRA_CUSTOM_POSITION_KEY);
            // Typed text wins over a picked position; with neither, the field is blanked.
            mPositionView.setText(!TextUtils.isEmpty(mCustomPosition) ? mCustomPosition
                    : mPosition != null ? mPosition.getName() : "");
        }
    }

    /**
     * A named category wins over a picked one (and then no picked position goes with it); it is
     * created first (POST ccr/custom_submission_categories), then the submission (POST
     * ccr/submissions).
     */
    private void submit() {
        // Trimmed so that whitespace-only entries count as empty.
        final String customCategory = mCustomCategoryEditText.getText().toString().trim();
        final String description = mDescriptionEditText.getText().toString().trim();
        // Either a picked category or a typed one is enough; the position stays optional.
        if (mCategory == null && TextUtils.isEmpty(customCategory)) {
            Toast.makeText(this, R.string.ccr_category_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(description)) {
            mDescriptionEditText.setError(getString(R.string.ccr_description_required));
            return;
        }
        final List<NVP> params = new ArrayList<>();
        // For a typed category, category_id exists only after the server creates it, so
        // doInBackground inserts it later.
        if (TextUtils.isEmpty(customCategory)) {
            params.add(new NVP("category_id", mCategory.getId()));
            if (mPosition != null) {
                params.add(new NVP("position_id", mPosition.getId()));
            }
        }
        // A typed position is sent whichever kind of category is used.
        if (!TextUtils.isEmpty(mCustomPosition)) {
            params.add(new NVP("custom_position", mCustomPosition));
        }
        // Each checked box adds one competency_ids[] pair, so the key repeats: with boxes 0 and 2
        // checked, the ids of mCompetencies.get(0) and get(2) are both sent.
        for (int i = 0; i < mCompetenciesContainer.getChildCount(); i++) {
            if (((CheckBox) mCompetenciesContainer.getChildAt(i)).isChecked()) {
                params.add(new NVP("competency_ids[]", mCompetencies.get(i).getId()));
            }
        }
        params.add(new NVP("description", description));

        mProgressBar.setVisibility(View.VISIBLE);
        mTask = new AsyncTask<Void, Void, String>() {
            // Written on the worker thread and read in onPostExecute; it holds the message from
            // the last request made.
            private String errorMessage;

            @Override
            protected String doInBackground(Void... voids) {
                Constants constants = Constants.getInstance();
                if (!TextUtils.isEmpty(customCategory)) {
                    FormRequestService create = new FormRequestService(ConnectionService.HTTP_POST_METHOD,
                            constants.CREATE_CUSTOM_SUBMISSION_CATEGORY).add("name", customCategory);
                    String response = create.getResponse();
                    // Kept so that a failed category creation can still show the server's message.
                    errorMessage = create.getErrorMessage();
                    try {
                        // Index 0 puts category_id ahead of the pairs built in submit. A null or
                        // unparsable response, or one without _id, ends the task with null before
                        // the submission is posted.
                        params.add(0, new NVP("category_id", new JSONObject(response).getString("_id")));
                    } catch (Exception e) {
                        return null;
                    }
                }
                FormRequestService service = new FormRequestService(ConnectionService.HTTP_POST_METHOD,
                        constants.CREATE_SUBMISSION_LINK);
                for (NVP param : params) {
                    service.add(param.getName(), param.getValue());
                }
                String response = service.getResponse();
                errorMessage = service.getErrorMessage();
                // A null response marks failure for onPostExecute; any non-null body counts as
                // success, and it is not parsed.
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                mProgressBar.setVisibility(View.GONE);
                if (response == null) {
                    Toast.makeText(CreateNewSubmissionActivity.this, TextUtils.isEmpty(errorMessage)
                            ? getString(R.string.server_error_msg) : errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        if (mTask != null) {
            // cancel(true) may interrupt the worker thread, and a cancelled AsyncTask skips
            // onPostExecute, so no toast or finish reaches the destroyed activity.
            mTask.cancel(true);
        }
        super.onDestroy();
    }
}
