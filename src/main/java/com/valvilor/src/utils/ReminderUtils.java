/*
 * Shows reminder notifications and schedules or cancels the alarms behind them. setupAlarm packs
 * the event name, id, start time and type into a broadcast intent, schedules it at the start time
 * minus the lead from getSecondsToAlarm, and records the PendingIntent in the application's
 * reminders list. cancelAlarm rebuilds the matching PendingIntent from the reminder's stored alarm
 * id.
 */
package com.valvilor.src.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.PendingIntentWrapper;
import com.valvilor.src.models.core.Reminder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class ReminderUtils {

	/**
	 * Values that getNotificationId must avoid; any random draw found here is replaced by a fresh
	 * one.
	 */
	private static List<Integer> ids = new ArrayList<>();
	public static final String TAG = ReminderUtils.class.getName();

	public static void createNotification(Context context, String eventId, String name, String startTime, int reminderType, String formattedAlarmTime) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.status)
			.setContentTitle(name)
			.setContentText(formattedAlarmTime)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			.setVibrate(new long[]{500, 500})
			.setAutoCancel(true);

		Intent newIntent;

		if (reminderType == -2) {
			newIntent = ReminderDialogActivity.getIntent(context, eventId, name, startTime);
		} else {
			newIntent = new Intent(context, EventDetailsActivity.class);

			newIntent.putExtra("id", eventId);
		}

		// The low 32 bits of the current time serve as the request code, so notifications built at
		// different moments keep separate PendingIntents rather than FLAG_UPDATE_CURRENT
		// overwriting one shared intent's extras.
		PendingIntent pi = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(pi);

		NotificationManager mNotificationManager =
				(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotificationManager.notify(getNotificationId(), mBuilder.build());
	}

	public static void setupAlarm(Context context, Reminder reminder) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();

		intent.setAction("com.valvilor.src.receivers.START_RECEIVER");
		intent.putExtra("event_name", reminder.getEventName());
		intent.putExtra("event_id", reminder.getEventId());
		intent.putExtra("start_time", reminder.getWhen());
		intent.putExtra("type", reminder.getType());

		// The current time is the fallback request code when the reminder has no numeric alarm id;
		// cancelAlarm cannot rebuild such an alarm, because it needs the stored id.
		int alarmId = (int)System.currentTimeMillis();

		if (!TextUtils.isEmpty(reminder.getAlarmId())) {
			try {
				alarmId = Integer.parseInt(reminder.getAlarmId());
			} catch (NumberFormatException ignored) {
			}
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar cal = Calendar.getInstance();

		// The trigger time is now plus the seconds until the start, minus the lead. An event
		// starting in 7200 s with type 15 gives 7200 − 900 = 6300 s, about 1 h 45 min from now.
		cal.add(Calendar.SECOND, ReminderUtils.getSecondsToAlarm(DateUtils.ISO8601toDateTime(reminder.getWhen()), reminder.getType()));

		// Allow the alarm even in sleep modes
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
		}

		ValvilorApplication.getInstance().getRemindersList().add(new PendingIntentWrapper(reminder.getEventId(), pendingIntent));
	}

	public static void cancelAlarm(Context context, Reminder reminder) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();

		intent.setAction("com.valvilor.src.receivers.START_RECEIVER");
		intent.putExtra("event_name", reminder.getEventName());
		intent.putExtra("event_id", reminder.getEventId());
		intent.putExtra("start_time", reminder.getWhen());
		intent.putExtra("type", reminder.getType());

		// The action and the request code must match setupAlarm for this to resolve to the
		// scheduled PendingIntent, while extras take no part in that match; without a parsable id,
		// nothing is cancelled.
		if (!TextUtils.isEmpty(reminder.getAlarmId())) {
			int savedAlarmId;

			try {
				savedAlarmId = Integer.parseInt(reminder.getAlarmId());
			} catch (NumberFormatException ignored) {
				return;
			}

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, savedAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			alarmManager.cancel(pendingIntent);
		}
	}

	/**
	 * reminderType counts minutes before the start. The values 5, 15, 30, 60, 120 and 1440 each
	 * subtract that many minutes as seconds, and any other value, such as -2, leaves the time to
	 * the start unchanged.
	 */
	public static int getSecondsToAlarm(DateTime eventStartTime, int reminderType) {
		int secondsToAlarm = Seconds.secondsBetween(DateTime.now(), eventStartTime).getSeconds();

		switch (reminderType) {
			case 5:
				secondsToAlarm -= 300;
				break;
			case 15:
				secondsToAlarm -= 900;
				break;
			case 30:
				secondsToAlarm -= 1800;
				break;
			case 60:
				secondsToAlarm -= 3600;
				break;
			case 120:
				secondsToAlarm -= 7200;
				break;
			case 1440:
				secondsToAlarm -= 86400;
				break;
		}

		return secondsToAlarm;
	}

	private static int getNotificationId() {
		Random r = new Random();
		int random = r.nextInt();

		for (int i : ids) {
			if (i == random) {
				random = getNotificationId();

				break;
			}
		}

		return random;
	}

}
