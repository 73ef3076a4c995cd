/*
 * Supplies one row per calendar month from the minimum to the maximum date, inclusive, labelled
 * with the full month name and year. Positions map to months by counting whole months from the
 * minimum. getCalendarFromPosition and getDateFromPosition go from a position to a date, and
 * getPositionFromDate goes back.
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
 * Adapter for months
 */
public class MonthWheelAdapter extends AbstractWheelAdapter {

	private static final int MONTH_IN_YEAR = 12;

	/**
	 * min date
	 */
	private final Date minDate;

	/**
	 * Max date
	 */
	private final Date maxDate;


	private final int itemCount;


	private SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");

	private final Context context;

	private LayoutInflater inflater;

	public MonthWheelAdapter(Context context, Calendar minDate, Calendar maxDate) {

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.minDate = minDate.getTime();
		this.maxDate = maxDate.getTime();
		int minYear = minDate.get(Calendar.YEAR);
		int maxYear = maxDate.get(Calendar.YEAR);
		// Months from min to max inclusive. Min in March and max in May of the next year gives 12
		// + 4 - 2 + 1 = 15 items.
		itemCount =  (maxYear - minYear) * 12 + maxDate.get(Calendar.MONTH) - minDate.get(Calendar.MONTH) + 1;
	}


	@Override
	public int getItemsCount() {
		return itemCount;
	}

	static class ViewHolder {

		@Bind(R.id.month)
		TextView month;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public View getItem(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_month, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Date date = getDateFromPosition(index);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		holder.month.setText(sdf.format(date));

		return view;
	}

	/**
	 * Counts months between the minimum and the given date, ignoring days: a minimum in November
	 * and a date in February of the next year give 12 + 1 - 10 = 3. Dates before the minimum give
	 * negative positions.
	 */
	public int getPositionFromDate(Date date) {
		Calendar holder = Calendar.getInstance();
		holder.setTime(minDate);
		Calendar temp = Calendar.getInstance();
		temp.setTime(date);
		int minYear = holder.get(Calendar.YEAR);
		int minMonth = holder.get(Calendar.MONTH);
		int selectedYear = temp.get(Calendar.YEAR);
		int selectedMonth = temp.get(Calendar.MONTH);
		int position = (selectedYear - minYear) * 12 + selectedMonth - minMonth;
		return position;
	}

	/**
	 * Adds whole years, then the remaining months, to the minimum date, keeping its day and time;
	 * position 14 adds one year and two months. Calendar.add pulls a day that the target month
	 * lacks back to that month's last day.
	 */
	public Calendar getCalendarFromPosition(int position) {
		Calendar date = Calendar.getInstance();
		date.setTime(minDate);
		date.add(Calendar.YEAR, position / 12);
		date.add(Calendar.MONTH, position % 12);
		return date;
	}

	public Date getDateFromPosition(int position) {
		return getCalendarFromPosition(position).getTime();
	}
}
