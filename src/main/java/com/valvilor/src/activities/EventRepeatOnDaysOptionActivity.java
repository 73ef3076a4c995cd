/*
 * Shows week_days as a list, preselected with the positions the main repeat screen sent, and on
 * Done returns the chosen day names and their positions. Back finishes with no result, and Done
 * with nothing chosen shows a toast and keeps the screen open.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.ui.adapters.RepeatEventOptionsAdapter;

import java.util.ArrayList;

public class EventRepeatOnDaysOptionActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    private static final int LAYOUT = R.layout.activity_event_repeat_on_days_option;
    private String[] mRepeatOptions;
    private RepeatEventOptionsAdapter mRepeatEventOptionsAdapter;
    private ArrayList<Integer> mChosenPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        // Indexes into week_days from the main screen, handed to the adapter as the initial
        // selection.
        mChosenPositions = getIntent().getIntegerArrayListExtra(EventRepeatMainActivity.EXTRA_ON_DAYS_CHOSEN_POSITIONS);

        setUIValues();
        setActionBar();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarCustomView = actionBar.getCustomView();
        TextView title = actionBarCustomView.findViewById(R.id.title);
        title.setText(getString(R.string.activity_repeat_event_on_days_option));

        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
    }

    private void setUIValues() {
        mRepeatOptions = getResources().getStringArray(R.array.week_days);

        ListView repeatOptionListView = findViewById(R.id.list_view_repeat_event_options);
        // The adapter gets true here, while the repeat picker passes false to the same adapter.
        mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatOptionListView, mRepeatOptions, true, mChosenPositions);
        repeatOptionListView.setAdapter(mRepeatEventOptionsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_button:
                finish();
                break;
            case R.id.actionbar_done_button:
                determineEventOption();
                break;
        }
    }

    private void determineEventOption() {
        // The selection is read from the adapter when Done is pressed, replacing the incoming
        // list.
        mChosenPositions = mRepeatEventOptionsAdapter.getChosenPositions();

        // With nothing chosen there is no setResult or finish, so the user must pick a day or go
        // back.
        if (mChosenPositions.size() == 0) {
            Toast toast = Toast.makeText(this, "You must select one day at least", Toast.LENGTH_LONG);
            toast.show();
        } else {
            String repeatOption = "";
            // Names are joined in the adapter's position order with commas only between items;
            // positions [1, 3] give week_days[1] + "," + week_days[3].
            for (int i=0; i<mChosenPositions.size(); i++) {
                repeatOption = repeatOption.concat(mRepeatOptions[mChosenPositions.get(i)]);
                if (i < mChosenPositions.size() - 1) {
                    repeatOption = repeatOption.concat(",");
                }
            }

            Intent optionIntent = new Intent();
            optionIntent.putExtra(EventRepeatMainActivity.EXTRA_ON_DAYS_OPTION, repeatOption);
            // The positions go back with the text so the main screen can reopen this picker with
            // the same selection and build day codes from it.
            optionIntent.putIntegerArrayListExtra(EventRepeatMainActivity.EXTRA_ON_DAYS_CHOSEN_POSITIONS, mChosenPositions);
            setResult(RESULT_OK, optionIntent);
            finish();
        }
    }
}
