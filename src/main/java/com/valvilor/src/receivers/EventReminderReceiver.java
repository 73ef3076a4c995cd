/*
 * Shows a notification for a scheduled event reminder. It reads the event name, id, start time and
 * type from the intent extras, deletes the stored reminder that matches that id and type, and
 * posts a notification saying when the event starts in 12-hour form. For type -2, a notification
 * is posted only if a stored reminder was actually deleted.
 */
package com.valvilor.src.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.ReminderUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventReminderReceiver extends BroadcastReceiver {

	public static final String INTENT_ACTION = "com.valvilor.src.receivers.START_RECEIVER";

	public static final String EVENT_NAME_EXTRA = "event_name";
	public static final String START_TIME_EXTRA = "start_time";
	public static final String EVENT_ID_EXTRA = "event_id";
	public static final String TYPE_EXTRA = "type";

	private List<Integer> ids = new ArrayList<Integer>();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d("ReminderReceiver", "ALARM RECEIVED!");

		String eventName = intent.getStringExtra(EVENT_NAME_EXTRA);
		String eventId = intent.getStringExtra(EVENT_ID_EXTRA);
		String startTime = intent.getStringExtra(START_TIME_EXTRA);
		// A missing type extra gives -1, which still reaches the notification branch because only
		// -2 is checked.
		int type = intent.getIntExtra(TYPE_EXTRA, -1);

		// The delete runs before the check, and the check relies on the number of deleted entries
		// it returns.
		int entriesAffectedCount = Reminder.deleteWithIdAndType(context, eventId, type);

		if (type == -2 && entriesAffectedCount == 0) {
			// no stored reminder of this type was found, so no notification is shown
		} else {
			try {
				Date date = DateUtils.convertTextToDate(startTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
				// For a start time of 14:30, this pattern gives "Starting at 02:30 PM" in the
				// device's default zone and locale. If the conversion throws, the catch below
				// swallows it and no notification is posted.
				DateFormat dateFormat = new SimpleDateFormat("hh:mm a");
				String timeStart = dateFormat.format(date);

				ReminderUtils.createNotification(context, eventId, eventName, startTime, type, "Starting at " + timeStart);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
