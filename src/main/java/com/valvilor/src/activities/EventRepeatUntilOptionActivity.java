/*
 * Lets the user choose when a repeating event stops, either a calendar day or "forever", and
 * returns that choice to the calling activity as a result. initialize reads the "untilDate" extra
 * into mCurrentTime, createMonthsCalendar opens a Caldroid month view at that month with that day
 * preselected, and setActionBar wires the back and done buttons. Tapping an allowed day stores it
 * in mSelectedTime and unchecks the forever toggle, while checking the toggle clears both the
 * calendar selection and mSelectedTime, so at most one choice is active. Done returns the chosen
 * value under "Repeat Until"; with neither choice made, a toast asks the user to pick one.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valvilor.src.R;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.SkinUtil;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventRepeatUntilOptionActivity extends AppCompatHockeyActivity implements View.OnClickListener, CaldroidListener,
        AdapterView.OnItemClickListener {
    /**
     * Day the user tapped on this screen; it stays null until a tap passes the past-date check and
     * goes back to null when forever is checked. determineEventOption checks it first.
     */
    private Date mSelectedTime;
    /**
     * Date from the "untilDate" extra, or now; it only picks the month the calendar opens on and
     * the preselected day. It is never returned by itself, so a preselected day alone does not
     * satisfy Done. It stays null if the extra cannot be parsed.
     */
    private Date mCurrentTime;
    private ToggleButton mRepeatForever;
    private TextView mCurrentDateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run before setUIValues, because createMonthsCalendar reads mCurrentTime
        // and the toggle listener needs mRepeatForever.
        setContentView(R.layout.activity_event_repeat_until_option);
        initialize();
        setUIValues();
        setActionBar();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(getString(R.string.activity_repeat_event_until_action_bar_title));
        actionBar.getCustomView().findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        actionBar.getCustomView().findViewById(R.id.actionbar_done_button).setOnClickListener(this);
    }

    private void setUIValues() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Final so the toggle listener below can clear this fragment's selection.
        final CaldroidFragment caldroidFragment = createMonthsCalendar();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.months_calendar, caldroidFragment, CaldroidFragment.class.getName());
        fragmentTransaction.commit();
        // Registered after initialize may already have checked the toggle, so that initial check
        // does not run this listener.
        mRepeatForever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked transition acts; unchecking leaves the calendar and
                // mSelectedTime unchanged.
                if (b) {
                    caldroidFragment.unselectCalendarDates();
                    mSelectedTime = null;
                }
            }
        });
    }

    private void initialize() {
        mCurrentDateTextView = findViewById(R.id.current_date);
        mRepeatForever = findViewById(R.id.repeat_forever);
        initToggleStyle();
        String passedText = getIntent().getStringExtra("untilDate");
        // A missing or empty extra opens on today; the forever string (case-insensitive) opens on
        // today with the toggle checked; any other text is parsed as a date.
        if (TextUtils.isEmpty(passedText)) {
            mCurrentTime = new Date();
        } else {
            if (passedText.equalsIgnoreCase(getResources().getString(R.string.activity_repeat_event_until_forever_option))) {
                mCurrentTime = new Date();
                mRepeatForever.setChecked(true);
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd,yyyy");
                try {
                    mCurrentTime = formatter.parse(passedText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void initToggleStyle() {
        // ColorStateList uses the first state set that matches, so the checked entry must come
        // before the empty set, which matches every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}, // unchecked
        };

        int[] colors = new int[]{
                Color.WHITE,
                SkinUtil.getColor(SkinUtil.TERTIARY),
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        mRepeatForever.setTextColor(colorStateList);
    }

    /**
     * Create CaldroidFragment to display Calendar Month views
     */
    private CaldroidFragment createMonthsCalendar() {
        CaldroidFragment caldroidFragment = CaldroidFragment.newInstance();
        Bundle caldroidfragmentArguments = new Bundle();
        Calendar calendar = Calendar.getInstance();
        String chosenDate = getIntent().getStringExtra("untilDate");
        if (mCurrentTime != null) {
            calendar.setTime(mCurrentTime);
        }
        // Calendar.MONTH is zero-based (January is 0), while Caldroid's "month" argument counts
        // from 1, hence the +1; onChangeMonth subtracts it again.
        caldroidfragmentArguments.putInt("month", calendar.get(Calendar.MONTH) + 1);
        caldroidfragmentArguments.putInt("year", calendar.get(Calendar.YEAR));
        caldroidfragmentArguments.putBoolean("enableSwipe", true);
        caldroidfragmentArguments.putBoolean("disable_collapse", true);
        caldroidfragmentArguments.putBoolean("sixWeeksInCalendar", false);
        caldroidfragmentArguments.putBoolean("squareTextViewCell", false);
        caldroidfragmentArguments.putInt("themeResource", R.style.CaldroidInvolioEventRepeat);
        caldroidfragmentArguments.putInt("baseColor", SkinUtil.getColor(SkinUtil.TERTIARY));
        caldroidfragmentArguments.putParcelable("textColor", getTextColor());
        // Preselects a day only when a real date came in: the extra is non-empty, is not the
        // forever string, and parsed into mCurrentTime.
        if (mCurrentTime != null && !TextUtils.isEmpty(chosenDate) && !chosenDate.equalsIgnoreCase(getResources().getString(R.string.activity_repeat_event_until_forever_option))) {
            addSelectedDateToCalendarFragmentArguments(caldroidfragmentArguments);
        }
        caldroidFragment.setArguments(caldroidfragmentArguments);
        caldroidFragment.setCaldroidListener(this);
        return caldroidFragment;
    }

    private ColorStateList getTextColor() {
        // The first matching row wins: disabled and adjacent-month days are grey, selected days
        // white, event days and today the tertiary skin colour, all others black. A day that is
        // both selected and today is white because the selected row comes first.
        int[][] states = new int[][]{
                new int[]{R.attr.state_date_disabled},
                new int[]{R.attr.state_date_prev_next_month},
                new int[]{R.attr.state_date_selected},
                new int[]{R.attr.state_date_has_events},
                new int[]{R.attr.state_date_today},
                new int[]{},
        };

        int[] colors = new int[]{
                ContextCompat.getColor(this, R.color.repeat_month_calendar_text_disabled),
                ContextCompat.getColor(this, R.color.repeat_month_calendar_text_disabled),
                Color.WHITE,
                SkinUtil.getColor(SkinUtil.TERTIARY),
                SkinUtil.getColor(SkinUtil.TERTIARY),
                Color.BLACK,
        };

        return new ColorStateList(states, colors);
    }

    private void addSelectedDateToCalendarFragmentArguments(Bundle caldroidfragmentArguments) {
        // Caldroid's "selectedDates" argument holds "yyyy-MM-dd" strings; only the one incoming
        // day is added.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String formattedSelectedTime = formatter.format(mCurrentTime);
        final ArrayList<String> selectedDates = new ArrayList<String>() {{
            add(formattedSelectedTime);
        }};
        caldroidfragmentArguments.putStringArrayList("selectedDates", selectedDates);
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
            default:
                break;
        }
    }

    /**
     * A tapped day wins over the toggle, and the result string uses "MMMM dd, yyyy", e.g. a full
     * month name, two-digit day, comma and space, and four-digit year. Without a tapped day, only
     * a checked toggle returns a result (the forever string); otherwise the screen stays open.
     */
    private void determineEventOption() {
        Intent intent = new Intent();
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
        if (mSelectedTime != null) {
            intent.putExtra("Repeat Until", formatter.format(mSelectedTime));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (mRepeatForever.isChecked()) {
                intent.putExtra("Repeat Until", getResources().getString(R.string.activity_repeat_event_until_forever_option));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "You have to select an option!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // The cutoff is now minus one hour, passed through DateUtils.normalizedDate; days before
        // it are rejected with a toast and leave the selection unchanged.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR, -1);
        Date lastDate=c.getTime();
        lastDate = DateUtils.normalizedDate(lastDate);
        if (date != null) {
            if(date.before(lastDate))
            {
                Toast.makeText(this,getString(R.string.event_create_past_selected_dates_warning_msg),Toast.LENGTH_SHORT).show();
            }
            else{
            // Stores a copy, so the saved value does not depend on the Date object Caldroid handed
            // in.
            mSelectedTime = (Date) date.clone();
            // Selecting a day cancels "forever"; unchecking does not run the toggle listener's
            // clearing branch.
            mRepeatForever.setChecked(false);}
        }
    }

    @Override
    public void onLongClickDate(Date date, View view) {

    }

    @Override
    public void onChangeMonth(int month, int year) {
        // Builds the "MMMM yyyy" header shown above the calendar for the month Caldroid moved to.
        SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy");
        Calendar c = Calendar.getInstance();
        // The day is forced to 1 so the current day of the month cannot roll the result forward;
        // for example, day 31 in a 30-day month would become the 1st of the next month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Caldroid reports months as 1–12, and Calendar.MONTH is zero-based.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.YEAR, year);
        Date firstDateOfMonth = c.getTime();
        String str = formatter.format(firstDateOfMonth);
        mCurrentDateTextView.setText(str);

    }

    @Override
    public void onCaldroidViewCreated() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCellEventsCheck(Date date) {
        return false;
    }

}
