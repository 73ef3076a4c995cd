/*
 * Lets the user edit a RecurrenceRule passed in the launching Intent and returns a newly built
 * rule as the activity result. onCreate copies the rule into per-option fields (frequency,
 * interval, week days, until date and end option) and draws them. Tapping a panel opens a picker
 * activity for that option along with the current selection; onActivityResult stores the picker's
 * text and positions and redraws. Choosing a different frequency resets the dependent fields to
 * defaults before the redraw. Done turns the fields back into a new RecurrenceRule, while back
 * finishes without setting a result.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.RecurrenceRule;

import java.util.ArrayList;
import java.util.List;

public class EventRepeatMainActivity extends AppCompatHockeyActivity implements View.OnClickListener {

    /**
     * Each of the four label keys is also sent to its picker as the EXTRA_OPTION value.
     * EXTRA_REPEAT_OPTION also carries the frequency label in this activity's own result, and
     * EXTRA_ON_DAYS_OPTION is read from the launching Intent as the initial days text.
     */
    public static final String EXTRA_REPEAT_OPTION = "Repeat";
    public static final String EXTRA_INTERVAL_OPTION = "Interval";
    public static final String EXTRA_ON_DAYS_OPTION = "On Days";
    public static final String EXTRA_UNTIL_OPTION = "Repeat Until";
    public static final String EXTRA_RECURRENCE_RULE = "EXTRA_RECURRENCE_RULE";

    // chosen options positions
    public static final String EXTRA_REPEAT_CHOSEN_POSITIONS = "chosenRepeatPosition";
    public static final String EXTRA_INTERVAL_CHOSEN_POSITIONS = "chosenIntervalPosition";
    public static final String EXTRA_ON_DAYS_CHOSEN_POSITIONS = "chosenDaysPositions";
    public static final String EXTRA_UNTIL_CHOSEN_DATE = "untilDate";

    private static final int LAYOUT = R.layout.activity_repeat_event;
    /**
     * Request codes that let onActivityResult tell which picker returned, so each must be
     * distinct.
     */
    private int REPEAT_OPTION_REQUEST = 100;
    private int INTERVAL_OPTION_REQUEST = 200;
    private int ON_DAYS_OPTION_REQUEST = 300;
    private int UNTIL_OPTION_REQUEST = 400;

    private String[] mRepeatArray;
    /**
     * Frequency label as it appears in repeat_options. Every branch compares against it
     * case-insensitively, so it must match an entry for interval values to be shown.
     */
    private String mChosenRepeatOption;
    /**
     * Interval label shown in the interval panel. Empty means the next redraw fills it from the
     * current frequency's interval array at baseRepeatIntervalValueIndex.
     */
    private String mChosenInterval = "";

    private String mNoneText;
    private String mDailyText;
    private String mWeeklyText;
    private String mMonthlyText;
    private String mYearlyText;

    private String[] mWeekDaysArray;
    /**
     * Comma-joined day names; for positions 1 and 3 it is week_days[1] + "," + week_days[3].
     */
    private String mChosenDays;
    /**
     * Indexes into week_days; applyRepeatEvent turns each one into a two-letter day code.
     */
    private ArrayList<Integer> mChosenDaysPositions;
    /**
     * Holds one index into the current frequency's interval array and is exchanged with the
     * interval picker.
     */
    private ArrayList<Integer> mChosenIntervalPosition;
    private String mChosenUntilDate;
    /**
     * Holds one index into repeat_options and is exchanged with the repeat picker.
     */
    private ArrayList<Integer> mChosenRepeatPosition;
    /**
     * Starts at position 0 and is set from the incoming rule's frequency in initUI. So a repeat
     * result resets the dependent fields only when the frequency changes.
     */
    private int mLastRepeat = 0;
    /**
     * Either "never" or "on_date" as set in this class, or whatever value the incoming rule held.
     */
    private String mRepeatEndOption;
    private RecurrenceRule mRecurrenceRule;
    /**
     * Zero-based index of the incoming interval; for example, an interval of 3 gives 2. It selects
     * the initial interval label.
     */
    private int baseRepeatIntervalValueIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LAYOUT);

        // Order matters: initUI must fill the fields before setUIValues reads them.
        setActionBar();

        setUIActions();

        initUI();

        setUIValues();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // A custom centered title view replaces the standard title. The back and done buttons live
        // inside it, so both route to onClick.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarCustomView = actionBar.getCustomView();
        TextView title = actionBarCustomView.findViewById(R.id.title);
        String strTitle = getString(R.string.activity_repeat_event_action_bar_title);
        title.setText(strTitle);

        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
    }

    private void setUIActions() {
        findViewById(R.id.repeat_option_panel).setOnClickListener(this);
        findViewById(R.id.interval_option_panel).setOnClickListener(this);
        findViewById(R.id.on_days_option_panel).setOnClickListener(this);
        findViewById(R.id.until_option_panel).setOnClickListener(this);
    }

    private void initUI() {
        // The code relies on the order of repeat_options: index 0 none, 1 daily, 2 weekly, 3
        // monthly, 4 yearly. Fewer than five entries throws ArrayIndexOutOfBoundsException.
        mRepeatArray = getResources().getStringArray(R.array.repeat_options);
        mNoneText = mRepeatArray[0];
        mDailyText = mRepeatArray[1];
        mWeeklyText = mRepeatArray[2];
        mMonthlyText = mRepeatArray[3];
        mYearlyText = mRepeatArray[4];
        mWeekDaysArray = getResources().getStringArray(R.array.week_days);
        mChosenDaysPositions = new ArrayList<>();
        mChosenIntervalPosition = new ArrayList<>();
        mChosenRepeatPosition = new ArrayList<>();

        Intent intent = getIntent();
        mRecurrenceRule = intent.getParcelableExtra(EXTRA_RECURRENCE_RULE);

        mChosenDays = intent.getStringExtra(EXTRA_ON_DAYS_OPTION);

        // The frequency must be set before setSelectedDays runs, because that method compares it
        // to the weekly label.
        mChosenRepeatOption = mRecurrenceRule.getFrequency();

        mChosenUntilDate = mRecurrenceRule.getUntilDate();
        mRepeatEndOption = mRecurrenceRule.getEndOption();
        // An interval of 0 or below is clamped to index 0, so the first interval label is used.
        baseRepeatIntervalValueIndex = Math.max(mRecurrenceRule.getInterval() - 1, 0);
        mChosenIntervalPosition.add(baseRepeatIntervalValueIndex);
        setSelectedDays();

        // Finds the index of the frequency. If no entry matches, the position list stays empty and
        // mLastRepeat stays 0.
        if (mChosenRepeatOption != null && !mChosenRepeatOption.isEmpty()) {
            for (int i=0; i < mRepeatArray.length; i++) {
                if (mRepeatArray[i].equals(mChosenRepeatOption)) {
                    mChosenRepeatPosition.add(i);
                    mLastRepeat = i;
                    break;
                }
            }
        } else {
            mChosenRepeatOption = mRepeatArray[0];
            mChosenRepeatPosition.add(0);
        }

        // No until date means the rule repeats forever: the forever label is shown, and the end
        // option becomes "never", overriding the incoming one.
        if (TextUtils.isEmpty(mChosenUntilDate)) {
            mChosenUntilDate = getResources().getString(R.string.activity_repeat_event_until_forever_option);
            mRepeatEndOption = "never";
        }

    }

    /**
     * Turns the rule's weekly day codes into names and positions by matching each code
     * case-insensitively to the first two letters of a week_days name. When the rule is not weekly
     * or has no days, position 1 is preselected and mChosenDays keeps the text from the launching
     * Intent.
     */
    private void setSelectedDays() {
        List<String> chosenWeekDays = mRecurrenceRule.getByDayForWeekly();
        if (chosenWeekDays != null && chosenWeekDays.size() > 0 && mChosenRepeatOption.equalsIgnoreCase(mWeeklyText)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String chosenDay: chosenWeekDays) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                for (int i = 0; i< mWeekDaysArray.length; i++) {
                    String dayName = mWeekDaysArray[i];
                    if (dayName.substring(0,2).equalsIgnoreCase(chosenDay)) {
                        stringBuilder.append(dayName);
                        mChosenDaysPositions.add(i);
                        break;
                    }
                }
            }
            mChosenDays = stringBuilder.toString();
        } else {
            mChosenDaysPositions.add(1);
        }
    }

    /**
     * Runs only when the repeat position differs from the last one seen. It resets interval, days
     * and until date to their defaults; mRepeatEndOption is reset to "never".
     */
    private void reinitializeUIValues() {
        if (mLastRepeat != mChosenRepeatPosition.get(0)) {
            baseRepeatIntervalValueIndex = 0;
            mChosenInterval = "";
            mChosenDays = mWeekDaysArray[1];
            mChosenUntilDate = getResources().getString(R.string.activity_repeat_event_until_forever_option);
            mRepeatEndOption = "never";
            mChosenDaysPositions = new ArrayList<>();
            mChosenIntervalPosition = new ArrayList<>();
            mChosenDaysPositions.add(1);
            mChosenIntervalPosition.add(0);
            mLastRepeat = mChosenRepeatPosition.get(0);
        }
    }

    /**
     * Redraws from the fields. The none frequency hides the interval, until and days panels. Any
     * other frequency picks its interval array, and the days panel is shown only for weekly.
     */
    private void setUIValues() {

        ((TextView) findViewById(R.id.repeat_option_textview)).setText(mChosenRepeatOption);
        ((TextView) findViewById(R.id.until_option_textview)).setText(mChosenUntilDate);

        if (!mChosenRepeatOption.equalsIgnoreCase(mNoneText)) {
            findViewById(R.id.interval_option_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.until_option_panel).setVisibility(View.VISIBLE);

            if (mChosenRepeatOption.equalsIgnoreCase(mWeeklyText)) {
                setRepeatOptionValue(R.array.weeks_array, true);
            } else if (mChosenRepeatOption.equalsIgnoreCase(mDailyText)) {
                setRepeatOptionValue(R.array.days_array, false);
            } else if (mChosenRepeatOption.equalsIgnoreCase(mYearlyText)) {
                setRepeatOptionValue(R.array.years_array, false);
            } else if (mChosenRepeatOption.equalsIgnoreCase(mMonthlyText)) {
                setRepeatOptionValue(R.array.months_array, false);
            }
        } else {
            findViewById(R.id.interval_option_panel).setVisibility(View.GONE);
            findViewById(R.id.until_option_panel).setVisibility(View.GONE);
            findViewById(R.id.on_days_option_panel).setVisibility(View.GONE);
        }
    }

    private void setRepeatOptionValue(int parArrayId, boolean onWeekly) {
        findViewById(R.id.on_days_option_panel).setVisibility(onWeekly ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.on_days_option_textview)).setText(mChosenDays);
        // The label is filled only when empty, so a label returned by the interval picker survives
        // later redraws. reinitializeUIValues clears it to force a fresh lookup for a new
        // frequency.
        if (mChosenInterval.isEmpty()) {
            String[] repeatOptions = getResources().getStringArray(parArrayId);
            mChosenInterval = repeatOptions[baseRepeatIntervalValueIndex];
        }
        ((TextView) findViewById(R.id.interval_option_textview)).setText(mChosenInterval);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_button:
                // Leaves without calling setResult, so the caller gets RESULT_CANCELED and keeps
                // its rule.
                finish();
                break;
            case R.id.actionbar_done_button:
                applyRepeatEvent();
                break;
            case R.id.repeat_option_panel:
                choseRepeatOption();
                break;
            case R.id.interval_option_panel:
                choseRepeatInterval();
                break;
            case R.id.on_days_option_panel:
                choseRepeatOnDays();
                break;
            case R.id.until_option_panel:
                choseRepeatUntilDate();
                break;
        }
    }

    private void choseRepeatOption() {
        Intent goToEventRepeatOption = new Intent(this, EventRepeatOptionActivity.class);
        goToEventRepeatOption.putExtra(EventRepeatOptionActivity.EXTRA_OPTION, EXTRA_REPEAT_OPTION);
        // The current position list is sent so the picker can preselect it.
        goToEventRepeatOption.putIntegerArrayListExtra(EXTRA_REPEAT_CHOSEN_POSITIONS, mChosenRepeatPosition);
        startActivityForResult(goToEventRepeatOption, REPEAT_OPTION_REQUEST);
    }

    private void choseRepeatInterval() {
        Intent goToEventRepeatInterval = new Intent(this, EventRepeatIntervalOptionActivity.class);
        goToEventRepeatInterval.putExtra(EventRepeatOptionActivity.EXTRA_OPTION, EXTRA_INTERVAL_OPTION);
        // The current frequency label goes along under the key "repeat", next to the interval
        // position.
        goToEventRepeatInterval.putExtra("repeat", mChosenRepeatOption);
        goToEventRepeatInterval.putIntegerArrayListExtra(EXTRA_INTERVAL_CHOSEN_POSITIONS, mChosenIntervalPosition);
        startActivityForResult(goToEventRepeatInterval, INTERVAL_OPTION_REQUEST);
    }

    private void choseRepeatOnDays() {
        Intent goToEventRepeatOnDays = new Intent(this, EventRepeatOnDaysOptionActivity.class);
        goToEventRepeatOnDays.putExtra(EventRepeatOptionActivity.EXTRA_OPTION, EXTRA_ON_DAYS_OPTION);
        goToEventRepeatOnDays.putIntegerArrayListExtra(EXTRA_ON_DAYS_CHOSEN_POSITIONS, mChosenDaysPositions);
        startActivityForResult(goToEventRepeatOnDays, ON_DAYS_OPTION_REQUEST);
    }

    private void choseRepeatUntilDate() {
        Intent goToEventRepeatUntil = new Intent(this, EventRepeatUntilOptionActivity.class);
        goToEventRepeatUntil.putExtra(EventRepeatOptionActivity.EXTRA_OPTION, EXTRA_UNTIL_OPTION);
        // The until picker gets the current label (a date or the forever label), not a position.
        goToEventRepeatUntil.putExtra(EXTRA_UNTIL_CHOSEN_DATE, mChosenUntilDate);
        startActivityForResult(goToEventRepeatUntil, UNTIL_OPTION_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REPEAT_OPTION_REQUEST) {
                mChosenRepeatOption = data.getStringExtra(EventRepeatMainActivity.EXTRA_REPEAT_OPTION);
                mChosenRepeatPosition = data.getIntegerArrayListExtra(EXTRA_REPEAT_CHOSEN_POSITIONS);
                // This must run before setUIValues. With a new frequency it clears the interval,
                // so setUIValues reads the new array at index 0 instead of keeping a label from
                // the old one.
                reinitializeUIValues();
                setUIValues();
            } else if (requestCode == INTERVAL_OPTION_REQUEST) {
                mChosenInterval = data.getStringExtra(EventRepeatMainActivity.EXTRA_INTERVAL_OPTION);
                // Both the text and the positions are replaced, which keeps them in step for the
                // next picker launch.
                mChosenIntervalPosition = data.getIntegerArrayListExtra(EXTRA_INTERVAL_CHOSEN_POSITIONS);
                setUIValues();
            } else if (requestCode == ON_DAYS_OPTION_REQUEST) {
                mChosenDays = data.getStringExtra(EventRepeatMainActivity.EXTRA_ON_DAYS_OPTION);
                mChosenDaysPositions = data.getIntegerArrayListExtra(EXTRA_ON_DAYS_CHOSEN_POSITIONS);
                setUIValues();
            } else if (requestCode == UNTIL_OPTION_REQUEST) {
                String forEverRepeatOption = getResources().getString(R.string.activity_repeat_event_until_forever_option);
                mChosenUntilDate = data.getStringExtra(EventRepeatMainActivity.EXTRA_UNTIL_OPTION);
                // The forever label maps to "never" and any other non-empty label maps to
                // "on_date"; an empty label keeps the previous end option.
                if (forEverRepeatOption.equals(mChosenUntilDate)) {
                    mRepeatEndOption = "never";
                } else if (!mChosenUntilDate.isEmpty()){
                    mRepeatEndOption = "on_date";
                }
                setUIValues();
            }
        }
    }

    /**
     * This method construct back the Intent data to be send as the result and then finish the page
     */
    private void applyRepeatEvent() {
        // The rule is always new, so for the none frequency the result carries a rule with nothing
        // set by this screen.
        mRecurrenceRule = new RecurrenceRule();

        if (!mChosenRepeatOption.equalsIgnoreCase(mNoneText)) {
            ArrayList<String> chosenWeekDays = new ArrayList<>();

            // The interval is the integer before the first space of the label, so a label whose
            // first word is 2 gives 2. A label that does not start with an integer makes
            // Integer.valueOf throw NumberFormatException.
            mRecurrenceRule.setInterval(Integer.valueOf(mChosenInterval.split(" ")[0]));
            mRecurrenceRule.setFrequency(mChosenRepeatOption);
            mRecurrenceRule.setUntilDate(mChosenUntilDate);
            mRecurrenceRule.setEndOption(mRepeatEndOption);

            // Weekly days become the uppercased first two letters of their week_days names, so a
            // name "Tuesday" gives "TU". Other frequencies get an empty list.
            if (mChosenDaysPositions.size() > 0 && mChosenRepeatOption.equalsIgnoreCase(mWeeklyText)) {
                for (int i=0; i < mChosenDaysPositions.size(); i++) {
                    Integer chosenPosition = mChosenDaysPositions.get(i);
                    String weekDayAbbreviated = mWeekDaysArray[chosenPosition].substring(0, 2);
                    weekDayAbbreviated = weekDayAbbreviated.toUpperCase();
                    chosenWeekDays.add(weekDayAbbreviated);
                }
            }

            mRecurrenceRule.setByDayForWeekly(chosenWeekDays);
        }

        Intent repeatIntent = new Intent();
        // The frequency label is returned beside the rule.
        repeatIntent.putExtra(EXTRA_REPEAT_OPTION, mChosenRepeatOption);
        repeatIntent.putExtra(EXTRA_RECURRENCE_RULE, mRecurrenceRule);
        setResult(RESULT_OK, repeatIntent);
        finish();
    }
}
