// Stand-in for Caldroid (com.roomorama.caldroid.CaldroidFragment): a month calendar that reports
// the day picked.
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A header with the month and arrows to the previous and next month, a row of weekday names
 * (weeks start on Sunday) and one row of day cells per week, all built in code. Arguments: int
 * "month" (1-based) and "year" for the first month shown, "selectedDates" (yyyy-MM-dd strings)
 * for the marked days, int "baseColor" for marks and today, ColorStateList "textColor" whose
 * default colour is used for the day numbers, and boolean "sixWeeksInCalendar" (default true) to
 * always show six week rows. Picking a day only reports it; the host decides what is selected.
 */
public class CaldroidFragment extends Fragment {

    private static final int CELL_HEIGHT_DP = 40;

    private final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Set<String> selectedDates = new HashSet<>();
    private CaldroidListener caldroidListener;
    private int month;
    private int year;
    private int baseColor;
    private int textColor;
    private boolean sixWeeks;
    private TextView monthTitle;
    private LinearLayout weeks;

    public static CaldroidFragment newInstance() {
        return new CaldroidFragment();
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    public void unselectCalendarDates() {
        selectedDates.clear();
        refreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        if (month == 0) {
            Calendar today = Calendar.getInstance();
            month = args.getInt("month", today.get(Calendar.MONTH) + 1);
            year = args.getInt("year", today.get(Calendar.YEAR));
            ArrayList<String> dates = args.getStringArrayList("selectedDates");
            if (dates != null) {
                selectedDates.addAll(dates);
            }
        }
        baseColor = args.getInt("baseColor", Color.rgb(0x33, 0xB5, 0xE5));
        ColorStateList colors = args.getParcelable("textColor");
        textColor = colors != null ? colors.getDefaultColor() : Color.BLACK;
        sixWeeks = args.getBoolean("sixWeeksInCalendar", true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.addView(newNavigationCell(context, "\u2039", -1), newCellParams(1f));
        monthTitle = newCell(context);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(monthTitle, newCellParams(5f));
        header.addView(newNavigationCell(context, "\u203A", 1), newCellParams(1f));
        root.addView(header);

        LinearLayout weekdays = new LinearLayout(context);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView name = newCell(context);
            name.setText(names[day].toUpperCase());
            weekdays.addView(name, newCellParams(1f));
        }
        root.addView(weekdays);

        weeks = new LinearLayout(context);
        weeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(weeks);
        refreshView();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (caldroidListener != null) {
            caldroidListener.onCaldroidViewCreated();
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private void moveMonth(int delta) {
        Calendar first = firstDayOfMonth();
        first.add(Calendar.MONTH, delta);
        month = first.get(Calendar.MONTH) + 1;
        year = first.get(Calendar.YEAR);
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private Calendar firstDayOfMonth() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return first;
    }

    /**
     * Rebuilds the week rows of the month shown; days of other months stay blank.
     */
    private void refreshView() {
        if (weeks == null) {
            return;
        }
        Context context = weeks.getContext();
        weeks.removeAllViews();
        Calendar day = firstDayOfMonth();
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime()));
        String todayKey = dayKeyFormat.format(new Date());
        int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = (leading + daysInMonth + 6) / 7 * 7;
        if (sixWeeks) {
            cells = 42;
        }
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(context);
                weeks.addView(row);
            }
            TextView cell = newCell(context);
            int dayOfMonth = i - leading + 1;
            // Days before the 1st and after the last day of the month get an empty cell in this
            // stub. Caldroid instead fills those cells with the neighbouring months' days in a
            // dimmer colour.
            if (dayOfMonth >= 1 && dayOfMonth <= daysInMonth) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                bindDayCell(cell, day.getTime(), dayOfMonth, todayKey);
            }
            row.addView(cell, newCellParams(1f));
        }
    }

    private void bindDayCell(TextView cell, final Date date, int dayOfMonth, String todayKey) {
        String key = dayKeyFormat.format(date);
        cell.setText(String.valueOf(dayOfMonth));
        if (selectedDates.contains(key)) {
            cell.setBackgroundColor(baseColor);
            cell.setTextColor(Color.WHITE);
        } else if (key.equals(todayKey)) {
            cell.setTextColor(baseColor);
        }
        if (caldroidListener != null && caldroidListener.onCellEventsCheck(date)) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        cell.setOnClickListener(v -> {
            if (caldroidListener != null) {
                caldroidListener.onSelectDate(date, v);
            }
        });
        cell.setOnLongClickListener(v -> {
            if (caldroidListener != null) {
                caldroidListener.onLongClickDate(date, v);
            }
            return true;
        });
    }

    private TextView newNavigationCell(Context context, String arrow, final int delta) {
        TextView cell = newCell(context);
        cell.setText(arrow);
        cell.setTextSize(22);
        cell.setOnClickListener(v -> moveMonth(delta));
        return cell;
    }

    private TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(textColor);
        return cell;
    }

    private LinearLayout.LayoutParams newCellParams(float weight) {
        int height = (int) (CELL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        return new LinearLayout.LayoutParams(0, height, weight);
    }
}
