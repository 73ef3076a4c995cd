/*
 * Supplies the rows of a day wheel for one month. setCurrentMonth stores the month and notifies
 * the wheel. The item count is that month's number of days, and each row shows the short weekday
 * name and the day number of the date at its position. The month must be set before the wheel asks
 * for a count or a row, since both read it.
 */
package com.valvilor.src.ui.adapters.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Adapter for days
 */
public class DayWheelAdapter extends AbstractWheelAdapter {

	private static final long DAY = 86400000;

	private Calendar monthCalendar;

	private SimpleDateFormat sdf = new SimpleDateFormat("EEE");

	private final Context context;

	private LayoutInflater inflater;

	public DayWheelAdapter(Context context, Date minDate, Date maxDate) {

		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Updates month
	 * @param monthCalendar
	 */
	public void setCurrentMonth(Calendar monthCalendar) {
		this.monthCalendar = monthCalendar;
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		// Counts the days of the stored month, so a February in a leap year gives 29 rows.
		return monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public View getItem(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_day, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Calendar date = getDateFromPosition(index);

		holder.dayOfWeek.setText(sdf.format(date.getTime()));
		holder.dayOfMonth.setText(date.get(Calendar.DAY_OF_MONTH) + "");

		return view;
	}

	/**
	 * Copies the month's instant and sets the day to position + 1, so position 0 is the first of
	 * the month and position 27 the 28th; the stored month calendar itself is left unchanged.
	 */
	public Calendar getDateFromPosition(int position) {
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(monthCalendar.getTimeInMillis());
		date.set(Calendar.DAY_OF_MONTH, position + 1);
		return date;
	}

	static class ViewHolder {

		@Bind(R.id.day_of_week)
		TextView dayOfWeek;

		@Bind(R.id.day_of_month)
		TextView dayOfMonth;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
