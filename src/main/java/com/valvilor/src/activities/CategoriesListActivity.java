/*
 * Lets the user pick a category from a list passed in by the launching intent and returns the
 * choice as an activity result. onCreate wires the custom action bar, reads the category list and
 * the currently selected category from the intent, and fills a SubmissionSelectionValuesAdapter,
 * marking the position whose id matches the selected category. The back button, done button and
 * system back key all go through sendResultBack, which returns the adapter's first chosen
 * category, or null if none, under EXTRA_SELECTED_CATEGORY_KEY with RESULT_OK. No result is set
 * when the intent carried no category list.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CCRCategory;
import com.valvilor.src.ui.adapters.SubmissionSelectionValuesAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoriesListActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the caller, which supplies both; the chosen category comes back under
     * EXTRA_SELECTED_CATEGORY_KEY.
     */
    public static final String EXTRA_CATEGORIES_KEY = "categories-extra";
    public static final String EXTRA_SELECTED_CATEGORY_KEY = "selected-category-extra";

    private List<CCRCategory> mCategories;
    private CCRCategory mSelected;
    private SubmissionSelectionValuesAdapter mSubmissionSelectionValuesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_submission_selection_values);

        setActionBar();
        initialize();
        setUIValues();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.actionbar_categories_title);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Set text for action bar title
        TextView titleTextView = actionBar.getCustomView().findViewById(R.id.title);
        titleTextView.setText(title);

        View customView = actionBar.getCustomView();
        View doneButton = customView.findViewById(R.id.actionbar_done_button);
        doneButton.setOnClickListener(this);
        customView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
    }

    private void initialize() {
        Intent intent = getIntent();
        if (intent != null) {
            mSelected = intent.getParcelableExtra(EXTRA_SELECTED_CATEGORY_KEY);
            mCategories = intent.getParcelableArrayListExtra(EXTRA_CATEGORIES_KEY);
        }
    }

    private void setUIValues() {
        View customPanel = findViewById(R.id.custom_panel);
        // The custom panel of the shared selection layout is hidden on this screen.
        customPanel.setVisibility(View.GONE);

        setListAdapter();
    }

    private void setListAdapter() {

        ListView listView = findViewById(R.id.selection_values_list_view);
        ArrayList<String> selectionValues = new ArrayList<>();
        ArrayList<Integer> chosenPositions = new ArrayList<>();
        // With no category list no adapter is created, and setResult then sets no result.
        if (mCategories != null) {
            int i = 0;
            for (CCRCategory category : mCategories) {
                String name = category.getName();
                String id = category.getId();
                selectionValues.add(name);

                // Matches by id rather than by object, since the selected category arrives as a
                // separate parcel; e.g. a selected id equal to the third item's id marks position
                // 2.
                if (mSelected != null && mSelected.getId().equals(id)) {
                    chosenPositions.add(i);
                }

                i++;
            }

            // selectionValues holds names in list order, so adapter positions index straight into
            // mCategories.
            mSubmissionSelectionValuesAdapter = new SubmissionSelectionValuesAdapter(this, listView,
                    selectionValues, false, chosenPositions);

            listView.setAdapter(mSubmissionSelectionValuesAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and done behave the same: both return the current choice.
        switch (v.getId()) {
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
        sendResultBack();
        super.onBackPressed();
    }

    private void setResult() {
        if (mSubmissionSelectionValuesAdapter != null) {
            ArrayList<Integer> chosenPositions = mSubmissionSelectionValuesAdapter.getChosenPositions();
            if (chosenPositions != null && chosenPositions.size() > 0) {
                // Only the first chosen position is used; e.g. positions [3, 5] return the
                // category at index 3.
                int selectedPosition = chosenPositions.get(0);
                mSelected = mCategories.get(selectedPosition);
            } else {
                // Returning null tells the caller that nothing is selected.
                mSelected = null;
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_CATEGORY_KEY, mSelected);
            setResult(RESULT_OK, intent);
        }
    }

}
