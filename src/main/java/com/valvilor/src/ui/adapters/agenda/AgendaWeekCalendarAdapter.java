/*
 * A horizontally scrolling strip of day cells with no practical end, where each adapter position
 * stands for one day counted from today and POSITION_INITIAL_OFFSET is today itself. The
 * constructor sizes each cell to one seventh of the screen width and builds drawables that every
 * bound cell shares. The selection is stored only as a position: setSelectedPosition turns a date
 * into that position, and a click stores the clicked position directly. The getFirstVisible
 * helpers turn the selection or a date back into a position to scroll to. onBindViewHolder
 * rebuilds each cell's date from the position and picks its look in this order: selected, then
 * today, then has events, then plain.
 */
package com.valvilor.src.ui.adapters.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.SkinUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgendaWeekCalendarAdapter extends RecyclerView.Adapter<AgendaWeekCalendarAdapter.WeekCalendarCellHolder> {

    /**
     * The position that maps to today, at the middle of the int range, so the strip can scroll
     * about a billion days either way within getItemCount. For example, position
     * POSITION_INITIAL_OFFSET + 2 is the day after tomorrow.
     */
    public static int POSITION_INITIAL_OFFSET = Integer.MAX_VALUE / 2;

    private Context mContext;
    /**
     * -1 means nothing is selected, and both selection-based helpers then return -1.
     */
    private int mSelectedPosition = -1;
    private LayerDrawable mCellSelectedBackground;
    private LayerDrawable mCellTodayBackground;
    private Drawable mCellHasEventsBackground;
    private ColorDrawable mCellUnselectedBackground;
    private final float mCellWidth;

    public AgendaWeekCalendarAdapter(Context context) {
        mContext = context;
        Point point = ValvilorApplication.getInstance().getScreenDimensions();
        // The division is done in int before the value is widened to float, so a 1080-pixel screen
        // gives 154 and drops the 2 leftover pixels.
        mCellWidth = point.x / 7;
        updateCellBackgroundStates(context);
    }

    /**
     * Builds drawables that are shared by all cells. The circle's layer is inset so a circle of
     * the configured diameter sits centred in the cell. For example, a cell width of 154, a
     * diameter of 40 and a height of 48 give a side inset of 57 and a top and bottom inset of 4.
     */
    private void updateCellBackgroundStates(Context context) {
        int cellHeight = (int) context.getResources().getDimension(R.dimen.calendar_cell_height);
        int cellSelectionCircularDiameter = (int) context.getResources().getDimension(R.dimen.calendar_cell_circle_diameter);
        int cellSelectionCircularPaddingSide = (int) ((mCellWidth - cellSelectionCircularDiameter) / 2);
        int cellSelectionCircularPaddingUpDown = (cellHeight - cellSelectionCircularDiameter) / 2;
        Drawable drawable = context.getResources().getDrawable(R.drawable.months_calendar_selected_bg);
        Drawable[] selectedBackgroundList = {SkinUtil.applyDrawableTint(drawable, SkinUtil.PRIMARY)};
        mCellSelectedBackground = new LayerDrawable(selectedBackgroundList);
        // The today resource must inflate to a LayerDrawable, or this cast fails.
        mCellTodayBackground = (LayerDrawable) context.getResources().getDrawable(R.drawable.months_calendar_today_bg);
        mCellHasEventsBackground = context.getResources().getDrawable(R.drawable.months_calendar_has_events_bg);
        mCellHasEventsBackground = SkinUtil.applyDrawableTint(mCellHasEventsBackground, SkinUtil.PRIMARY);
        mCellUnselectedBackground = new ColorDrawable(Color.WHITE);

        // Only layer 0 is inset, and the selected background is built with exactly one layer.
        mCellSelectedBackground.setLayerInset(0, cellSelectionCircularPaddingSide, cellSelectionCircularPaddingUpDown, cellSelectionCircularPaddingSide, cellSelectionCircularPaddingUpDown);
        mCellTodayBackground.setLayerInset(0, cellSelectionCircularPaddingSide, cellSelectionCircularPaddingUpDown, cellSelectionCircularPaddingSide, cellSelectionCircularPaddingUpDown);
    }

    /**
     * Maps a date to a position with the same day offset from POSITION_INITIAL_OFFSET that
     * onBindViewHolder reverses, then stores it and redraws.
     */
    public void setSelectedPosition(Date selectedTime) {
        // Retrieve the cell position for the selectedTime
        Date today = Calendar.getInstance().getTime();
        today = DateUtils.normalizedDate(today);
        int daysDifference = DateUtils.getDateDifference(today, DateUtils.normalizedDate(selectedTime), "DAYS");

        // Now detect the cell to be selected by calculating the offset from the initial offset
        int selectedPosition = POSITION_INITIAL_OFFSET + daysDifference;
        selectItemCell(selectedPosition);
    }

    /**
     * Returns the position of the first day of the week that holds the selected day, using the
     * calendar's first day of week. It rebuilds the selected date by adding the day offset to now.
     * Adding 7 before the modulo keeps the result non-negative. For example, with Sunday (1) first
     * and Wednesday (4) selected, (4 - 1 + 7) % 7 = 3. With Monday (2) first and Sunday (1)
     * selected, (1 - 2 + 7) % 7 = 6.
     */
    public int getFirstVisibleItemPositionWithRespectToSelectedDate() {
        int firstVisibleItemPosition = -1;
        if (mSelectedPosition != -1) {
            Calendar weekStartCalendar = Calendar.getInstance();

            int selectedActualPosition = mSelectedPosition - POSITION_INITIAL_OFFSET;
            weekStartCalendar.add(Calendar.DAY_OF_MONTH, selectedActualPosition);

            int weekStartOffset = (weekStartCalendar.get(Calendar.DAY_OF_WEEK) - weekStartCalendar.getFirstDayOfWeek() + 7) % 7;
            firstVisibleItemPosition = mSelectedPosition - weekStartOffset;
        }

        return firstVisibleItemPosition;
    }

    public int getFirstVisibleItemPositionPuttingSelectedDateInMiddle() {
        int firstVisibleItemPosition = -1;
        if (mSelectedPosition != -1) {

            // With seven cells on screen, starting three days before the selection makes the
            // selected cell the fourth, in the middle.
            firstVisibleItemPosition = mSelectedPosition - 3; // 3 days before selected date
        }

        return firstVisibleItemPosition;
    }

    public int getFirstVisibleItemPositionWithRespectToCurrentVisibleDate(Date currentTime) {
        Date today = Calendar.getInstance().getTime();
        // Only today is normalized here, while currentTime is passed through as given.
        int daysDifference = DateUtils.getDateDifference(DateUtils.normalizedDate(today), currentTime, "DAYS");

        int firstVisibleItemPosition = POSITION_INITIAL_OFFSET + daysDifference;
        return firstVisibleItemPosition;
    }

    /**
     * A tap makes the tapped position the selection. The old selection is cleared by the full
     * redraw in selectItemCell.
     */
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Select the new cell based on position selection
        selectItemCell(position);
    }

    private void selectItemCell(int position) {
        // Update the selection item position
        mSelectedPosition = position;
        // A full redraw rebinds every visible cell, so the cell that was selected before also
        // loses its highlight.
        notifyDataSetChanged();
    }

    /**
     * Finds the child view laid out for an adapter position. It returns null when that position is
     * not on screen. It needs the RecyclerView to use a LinearLayoutManager.
     */
    private View getRecycleListItem(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstListItemPosition = layoutManager.findFirstVisibleItemPosition();

        int index = position - firstListItemPosition;
        if (index >= 0 && index < layoutManager.getChildCount()) {
            return layoutManager.getChildAt(index);
        } else {
            return null;
        }
    }

    @Override
    public WeekCalendarCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agenda_week_calendar, parent, false);

        // Inflating with the parent and attachToRoot false gives RecyclerView.LayoutParams. The
        // width is forced to mCellWidth so that seven cells span the screen.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RecyclerView.LayoutParams parentLp = (RecyclerView.LayoutParams) lp;
        parentLp.width = (int) mCellWidth;
        view.setLayoutParams(parentLp);

        return new WeekCalendarCellHolder(view, this);
    }

    @Override
    public void onBindViewHolder(WeekCalendarCellHolder itemHolder, int position) {
        // Calcule the difference between the current date and the visible date
        int realPosition = position - POSITION_INITIAL_OFFSET;

        // Now let's increase the time and get a calendar
        Calendar calendar = Calendar.getInstance();
        // The date is computed again from the current time on every bind, so the cells follow the
        // real date rather than a fixed start day.
        calendar.add(Calendar.DAY_OF_MONTH, realPosition);
        Date time = calendar.getTime();

        // Today is found by position alone, with no date comparison.
        boolean isToday = position == POSITION_INITIAL_OFFSET;

        EventsController eventsController = EventsController.getInstance();
        boolean hasEvents = eventsController.hasEvents(time);

        // The default locale gives text such as "Wed 14". The split on a space assumes the weekday
        // name has no space in it, and only the weekday's first letter is shown.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("EEE d");
        String timeFormatted = timeFormatter.format(time);
        String[] timeTokens = timeFormatted.split(" ");
        String weekDay = timeTokens[0];
        String day = timeTokens[1];

        itemHolder.setWeekDay("" + weekDay.charAt(0));
        itemHolder.setDayNumber(day);

        if (position == mSelectedPosition) {
            itemHolder.setDayBackground(mCellSelectedBackground);
            itemHolder.setDayTextColor(Color.WHITE);
        } else if (isToday) {
            itemHolder.setDayBackground(mCellTodayBackground);
            itemHolder.setDayTextColor(Color.BLACK);
        } else if (hasEvents) {
            // This branch sets the background on the day number view directly and then puts the
            // old padding back, because setting a drawable background can replace a view's padding
            // with the drawable's own.
            TextView dayNumberHolder = itemHolder.mDayNumber;
            int paddingLeft = dayNumberHolder.getPaddingLeft();
            int paddingTop = dayNumberHolder.getPaddingTop();
            int paddingRight = dayNumberHolder.getPaddingRight();
            int paddingBottom = dayNumberHolder.getPaddingBottom();

            dayNumberHolder.setBackgroundDrawable(mCellHasEventsBackground);
            dayNumberHolder.setTextColor(Color.BLACK);
            dayNumberHolder.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            itemHolder.setDayBackground(mCellUnselectedBackground);
            itemHolder.setDayTextColor(Color.BLACK);
        }
    }

    public float getCellWidth() {
        return mCellWidth;
    }

    @Override
    public int getItemCount() {
        // The list is in practice unbounded, and positions are read only as day offsets from
        // POSITION_INITIAL_OFFSET.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the weekday-initial view and the day-number view. Background and text-colour setters
     * act only on the day number.
     */
    public static class WeekCalendarCellHolder extends RecyclerView.ViewHolder {
        private TextView mWeekDay;
        private TextView mDayNumber;
        private AgendaWeekCalendarAdapter mAdapter;

        public WeekCalendarCellHolder(View itemView, AgendaWeekCalendarAdapter adapter) {
            super(itemView);

            mAdapter = adapter;
            mWeekDay = itemView.findViewById(R.id.week_day);
            mDayNumber = itemView.findViewById(R.id.day_number);
        }

        public void setWeekDay(String weekDay) {
            mWeekDay.setText(weekDay);
        }

        public void setDayNumber(String dayNumber) {
            mDayNumber.setText(dayNumber);
        }

        public void setDayBackgroundColor(int color) {
            mDayNumber.setBackgroundColor(color);
        }

        public void setDayBackground(Drawable drawable) {
            mDayNumber.setBackgroundDrawable(drawable);
        }

        public void setDayTextColor(int color) {
            mDayNumber.setTextColor(color);
        }
    }
}
