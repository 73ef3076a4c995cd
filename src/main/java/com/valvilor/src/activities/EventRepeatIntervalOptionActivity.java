/*
 * Lets the user pick positions from a list of repeat-interval options and returns the choice to
 * the caller. The caller passes the repeat kind under EXTRA_REPEAT and any earlier selection under
 * "chosenIntervalPosition". onCreate reads the kind labels from repeat_options, and setUIValues
 * matches the kind against them to choose the days, weeks, months or years list for the adapter.
 * Done returns the first chosen option's label as "Interval" together with the full position list,
 * while back closes without a result.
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

public class EventRepeatIntervalOptionActivity extends AppCompatHockeyActivity implements View.OnClickListener
{
	public static final String EXTRA_REPEAT = "repeat";

	private String[] mRepeatOptions;
	private RepeatEventOptionsAdapter mRepeatEventOptionsAdapter;
	private ArrayList<Integer> mChosenPositions;
	private String[] mRepeatArray;
	private String mDailyText;
	private String mWeeklyText;
	private String mMonthlyText;
	private String mYearlyText;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_repeat_interval);

		mRepeatArray = getResources().getStringArray(R.array.repeat_options);
		// Entries 1 to 4 of repeat_options are read as the daily, weekly, monthly and yearly
		// labels, so that array needs at least five entries in this order; entry 0 is not read
		// here.
		mDailyText = mRepeatArray[1];
		mWeeklyText = mRepeatArray[2];
		mMonthlyText = mRepeatArray[3];
		mYearlyText = mRepeatArray[4];

		// This is null when the caller sends no earlier selection, and it is handed to the adapter
		// as is.
		mChosenPositions = getIntent().getIntegerArrayListExtra("chosenIntervalPosition");

		setUIValues();
		setActionBar();

	}

	private void setActionBar()
	{
		// Set actionbar title
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(R.layout.actionbar_title_centered);

		actionbar.setHomeButtonEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(false);

		View v = actionbar.getCustomView();

		TextView title = v.findViewById(R.id.title);
		title.setText(getString(R.string.activity_repeat_event_interval_option));

		// Both bar buttons go to this activity's onClick, which tells them apart by view id.
		v.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
		v.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
	}

	private void setUIValues()
	{
		ListView repeatList = findViewById(R.id.list_view_repeat_event_options);
		// EXTRA_REPEAT must be present, and matching ignores case, e.g. "weekly" matches "Weekly".
		// A kind matching none of the four labels leaves the adapter null, so the list shows
		// nothing.
		String repeatOption = getIntent().getStringExtra(EXTRA_REPEAT);

		if (repeatOption.equalsIgnoreCase(mWeeklyText))
		{
			mRepeatOptions = getResources().getStringArray(R.array.weeks_array);
			mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatList, mRepeatOptions, false, mChosenPositions);
		}
		else if (repeatOption.equalsIgnoreCase(mMonthlyText))
		{
			mRepeatOptions = getResources().getStringArray(R.array.months_array);
			mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatList, mRepeatOptions, false, mChosenPositions);
		}
		else if (repeatOption.equalsIgnoreCase(mYearlyText))
		{
			mRepeatOptions = getResources().getStringArray(R.array.years_array);
			mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatList, mRepeatOptions, false, mChosenPositions);
		}
		else if (repeatOption.equalsIgnoreCase(mDailyText))
		{
			mRepeatOptions = getResources().getStringArray(R.array.days_array);
			mRepeatEventOptionsAdapter = new RepeatEventOptionsAdapter(this, repeatList, mRepeatOptions, false, mChosenPositions);
		}
		repeatList.setAdapter(mRepeatEventOptionsAdapter);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.actionbar_back_button:
			// Closing without setResult gives the caller RESULT_CANCELED, so the earlier choice
			// stays unchanged there.
			finish();
			break;
		case R.id.actionbar_done_button:
			determineEventOption();
			break;
		default:
			break;
		}
	}

	private void determineEventOption()
	{
		// The selection is read from the adapter only when Done is tapped.
		mChosenPositions = mRepeatEventOptionsAdapter.getChosenPositions();
		// With nothing chosen, the screen stays open and shows a message.
		if (mChosenPositions.size() == 0)
		{
			Toast.makeText(this, "You must select an option!", Toast.LENGTH_LONG).show();
		}
		else
		{
			// Only the first chosen position names the returned label. For example, positions [2,
			// 5] on the weeks list return the label at index 2, while both positions go back in
			// the list so the caller can reopen with them.
			String option = mRepeatOptions[mChosenPositions.get(0)];
			Intent intent = new Intent();
			intent.putExtra("Interval", option);
			intent.putIntegerArrayListExtra("chosenIntervalPosition", mChosenPositions);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
