/*
 * Lets the user pick one position from a list passed in by the caller, or type a custom one, and
 * returns the choice as the activity result. onCreate only sets up the layout and action bar, then
 * starts GetSchoolInfoTask for the logged-in user's school. The list is filled only when
 * onGetSchoolInfo fires, which reads the intent extras and builds the adapter. Done, back and the
 * system back key all go through sendResultBack, which writes the result only once that adapter
 * exists.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRPosition;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.asynctasks.GetSchoolInfoTask;
import com.valvilor.src.ui.adapters.SubmissionSelectionValuesAdapter;

import java.util.ArrayList;
import java.util.List;

public class PositionsListActivity extends AppCompatHockeyActivity
        implements View.OnClickListener, GetSchoolInfoTask.OnLoadSchoolInfoCallbacks {

    /**
     * Intent extra key used both for the preselected CCRPosition sent in and for the chosen one
     * sent back; it is null in the result when nothing is chosen or a custom name was typed.
     */
    public static final String EXTRA_SELECTED_POSITION_KEY = "selected-position-extra";
    /**
     * Intent extra key for the ArrayList of CCRPosition shown in the list; setListAdapter relies
     * on it being present.
     */
    public static final String EXTRA_POSITIONS_KEY = "positions-extra";
    /**
     * Intent extra key for the free-text position, read on the way in to prefill the field and
     * always written back in the result, even when empty.
     */
    public static final String EXTRA_CUSTOM_POSITION_KEY = "custom-position-extra";

    private List<CCRPosition> mPositions;
    private CCRPosition mSelected;

    private SubmissionSelectionValuesAdapter mSubmissionSelectionValuesAdapter;
    /**
     * Set by the school-info callback; while false the custom panel keeps its layout visibility.
     */
    private boolean mEnableCustomPositions;
    private String mCustomPosition;

    private GetSchoolInfoTask mGetSchoolInfoTask;

    // ------------------------------------------------------------------------------------ INITIALIZERS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submission_selection_values);

        setActionBar();

        // load school info to know whether custom positions are allowed
        User user = UserWrapper.getLoggedUser();
        // The school id is the only argument the background task receives.
        String schoolId = user.getSchool().getId();

        mGetSchoolInfoTask = new GetSchoolInfoTask(this);
        // The thread pool executor lets this task run in parallel rather than queue behind other
        // AsyncTasks on the default serial executor.
        mGetSchoolInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, schoolId);
    }

    @Override
    protected void onDestroy() {
        if (mGetSchoolInfoTask != null) {
            // Passing true asks for the running background work to be interrupted, and clearing
            // the field drops the reference to it.
            mGetSchoolInfoTask.cancel(true);
            mGetSchoolInfoTask = null;
        }
        super.onDestroy();
    }

    /**
     * Runs once the school info is loaded; the intent is read and the list built only here, so
     * until then the screen shows no values.
     */
    @Override
    public void onGetSchoolInfo(boolean enableCustomPositions) {
        mEnableCustomPositions = enableCustomPositions;

        initialize();
        setUIValues();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.actionbar_positions_title);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
        titleView.setText(title);

        View customView = actionBar.getCustomView();
        customView.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
    }

    private void initialize() {

        Intent intent = getIntent();
        if (intent != null) {
            // Values read here are only defaults; setResult overwrites mSelected from the user's
            // choice.
            mSelected = intent.getParcelableExtra(EXTRA_SELECTED_POSITION_KEY);
            mPositions = intent.getParcelableArrayListExtra(EXTRA_POSITIONS_KEY);
            mCustomPosition = intent.getStringExtra(EXTRA_CUSTOM_POSITION_KEY);
        }
    }

    private void setUIValues() {
        // An empty or null extra leaves the field untouched, so a prefilled value survives even
        // when the custom panel stays hidden.
        if (!TextUtils.isEmpty(mCustomPosition)) {
            final EditText editText = findViewById(R.id.custom_position_edit_view);
            editText.setText(mCustomPosition);
        }

        if (mEnableCustomPositions) {
            findViewById(R.id.custom_panel).setVisibility(View.VISIBLE);
        }

        setListAdapter();
    }

    private void setListAdapter() {
        ListView listView = findViewById(R.id.selection_values_list_view);

        ArrayList<String> selectionValues = new ArrayList<>();
        ArrayList<Integer> chosenPositions = new ArrayList<>();

        // i tracks the list index of each position, since the adapter takes chosen rows as indices
        // rather than ids.
        int i = 0;
        for (CCRPosition ccrPosition : mPositions) {
            String name = ccrPosition.getName();
            String id = ccrPosition.getId();

            selectionValues.add(name);

            // Matches by id, so a preselected object equal in id but not in identity still gets
            // checked. For example, with positions [A, B, C] and a preselected id equal to B's,
            // chosenPositions becomes [1].
            if (mSelected != null && mSelected.getId().equals(id))
                chosenPositions.add(i);

            i++;
        }

        // The false argument is passed through to the adapter unchanged, together with the rows to
        // show checked at start.
        mSubmissionSelectionValuesAdapter = new SubmissionSelectionValuesAdapter(
                this, listView, selectionValues, false, chosenPositions);
        listView.setAdapter(mSubmissionSelectionValuesAdapter);
    }

    // ------------------------------------------------------------------------------------ CLICK LISTENERS

    @Override
    public void onClick(View v) {

        // Both buttons currently do the same thing: the current choice is returned either way, so
        // back does not discard it.
        switch (v.getId()){
            case R.id.actionbar_back_button:
                sendResultBack();
                break;

            case R.id.actionbar_done_button:
                sendResultBack();
                break;

            default:
                break;
        }
    }

    private void sendResultBack() {
        setResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the framework's back handling runs, so the caller receives it
        // on this path too.
        sendResultBack();
        super.onBackPressed();
    }

    private void setResult() {
        // A null adapter means the school info never arrived; no result is set then, so the caller
        // gets the default canceled result.
        if (mSubmissionSelectionValuesAdapter != null) {
            Intent data = new Intent();

            // These are list indices, which is why they can index mPositions directly below.
            ArrayList<Integer> positionIds = mSubmissionSelectionValuesAdapter.getChosenPositions();
            EditText editText = findViewById(R.id.custom_position_edit_view);

            String customPosition = editText.getText().toString();
            data.putExtra(PositionsListActivity.EXTRA_CUSTOM_POSITION_KEY, customPosition);

            // A typed custom name wins over any list choice: mSelected is cleared so the caller
            // gets only one of the two. With an empty field and chosen rows [2, 0], only index 2
            // is used.
            if (TextUtils.isEmpty(customPosition)) {
                if (positionIds != null && positionIds.size() > 0){
                    int positionId = positionIds.get(0);
                    mSelected = mPositions.get(positionId);
                }
                else
                    mSelected = null;
            }
            else
                mSelected = null;

            data.putExtra(PositionsListActivity.EXTRA_SELECTED_POSITION_KEY, mSelected);
            setResult(RESULT_OK, data);
        }
    }
}
