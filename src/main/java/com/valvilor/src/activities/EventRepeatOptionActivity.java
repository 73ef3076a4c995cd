/*
 * Shows repeat_options as a list, preselected with the main screen's repeat position, and on Done
 * returns the label and positions of the choice. Back finishes with no result, and Done with
 * nothing chosen shows a toast and stays open.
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

public class EventRepeatOptionActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    /**
     * Key under which the main screen tells each picker which option it is editing, for example
     * EventRepeatMainActivity.EXTRA_REPEAT_OPTION.
     */
    public static final String EXTRA_OPTION = "option";
    private static final int LAYOUT = R.layout.activity_event_repeat_option;
    private String[] mRepeatOptions;
    private RepeatEventOptionsAdapter mRepeatEventOptionsAdapter;
    private ArrayList<Integer> mChosenPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);
        // The position list as the main screen sent it; it is empty when the incoming frequency
        // matched no entry of repeat_options.
        mChosenPositions = getIntent().getIntegerArrayListExtra(EventRepeatMainActivity.EXTRA_REPEAT_CHOSEN_POSITIONS);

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
        title.setText(getString(R.string.activity_repeat_event_repeat_option));

        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
    }

    private void setUIValues() {
        mRepeatOptions = getResources().getStringArray(R.array.repeat_options);

        ListView repeatOptionListView = findViewById(R.id.list_view_repeat_event_options);
        // Passes false here, where the days picker passes true to the same adapter.
        mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatOptionListView, mRepeatOptions,false, mChosenPositions);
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
        mChosenPositions = mRepeatEventOptionsAdapter.getChosenPositions();

        if (mChosenPositions.size() == 0) {
            Toast toast = Toast.makeText(this, "You must select an option!", Toast.LENGTH_LONG);
            toast.show();
        }else {
            // Only the first chosen position is used. The label is the repeat_options entry, which
            // the main screen compares against the same array.
            String repeatOption = mRepeatOptions[mChosenPositions.get(0)];
            Intent optionIntent = new Intent();
            optionIntent.putExtra(EventRepeatMainActivity.EXTRA_REPEAT_OPTION, repeatOption);
            // The whole list is returned, and the main screen reads its first element to detect a
            // frequency change.
            optionIntent.putIntegerArrayListExtra(EventRepeatMainActivity.EXTRA_REPEAT_CHOSEN_POSITIONS, mChosenPositions);
            setResult(RESULT_OK, optionIntent);
            finish();
        }
    }
}
