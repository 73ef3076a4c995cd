/*
 * An ArrayAdapter of strings that always reports 78 rows, whatever items it holds. Through
 * getItem, only positions 0 to 2 carry text, the day of month for yesterday, today and tomorrow,
 * and every other position gives an empty string. getView inflates a fresh row for positions 1 to
 * 3 and hands it to ArrayAdapter as the convertView, so ArrayAdapter fills that new row. Other
 * positions go straight to ArrayAdapter with the incoming convertView.
 */
package com.valvilor.src.ui.adapters.agenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvilor.src.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgendaWeekViewAdapter extends ArrayAdapter<String> {
	Context context;
	
	public AgendaWeekViewAdapter(Context context) {
		super(context, R.layout.item_day_in_week_agenda);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = null;
		// Positions 1 to 3 never reuse a recycled row. Position 0 is not in this set, though it
		// still has text from getItem.
		if(position == 1 || position == 2 || position == 3) {
			v = inflater.inflate(R.layout.item_day_in_week_agenda, parent, false);
			TextView textView = (TextView) v;
			textView.setText(getItem(position));
			convertView = v;
			v = super.getView(position, convertView, parent);

		} else { 
			v = super.getView(position, convertView, parent);
		}
		
		return v;
	}
	
	@Override
	public int getCount() {
		// The count is fixed at 78, independent of any items added to the adapter.
		return 78;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public String getItem(int position) {
		String dayString = "";
		// Any position outside 0 to 2 keeps the empty string.
		if (position == 0 || position == 1 || position == 2) {
			DateFormat dateFormat = new SimpleDateFormat("d",Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, position - 1);
			Date date = cal.getTime();
			String dateFormattedString = dateFormat.format(date);
			// Day of month of today moved by position - 1 days. Position 0 is yesterday, 1 is today and 2 is
			// tomorrow, so on the 15th this gives "14", "15" and "16".
			int day = new Integer(dateFormattedString).intValue();
			
			dayString = day + "";
		}
		
		return dayString;
	}
}
