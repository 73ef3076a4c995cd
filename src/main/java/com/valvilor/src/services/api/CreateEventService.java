/*
 * Turns an Event into multipart form parameters and sends them without blocking, as a POST to the
 * create link for a new event or as a PUT to that link plus "/" and the event id for an edit. The
 * response is handed to the caller's OnCreateCallback: a success body is mapped to an Event, and a
 * failure body is reduced to its "errors" text. create must store the event in the shared field
 * before getParams runs, because getParams reads every value from that field. Recurrence, place,
 * image and owner values are added only when they are present.
 */
package com.valvilor.src.services.api;

import android.content.Context;
import android.text.TextUtils;

import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.Manageable;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.models.core.RecurrenceRule;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CreateEventService {

	private static final String NAME_PARAMETER_KEY = "name";
	private static final String START_TIME_PARAMETER_KEY = "start_time";
	private static final String END_TIME_PARAMETER_KEY = "end_time";
	private static final String LIST_ID_PARAMETER_KEY = "list_id";
	private static final String CALENDAR_ID_PARAMETER_KEY = "calendar_id";
	private static final String PICTURE_PARAMETER_KEY = "picture";
	private static final String DESCRIPTION_PARAMETER_KEY = "description";
	private static final String ROOM_PARAMETER_KEY = "room";
	private static final String LAT_PARAMETER_KEY = "lat";
	private static final String LNG_PARAMETER_KEY = "lng";
	private static final String ALL_DAY_PARAMETER_KEY = "all_day";
	private static final String VISIBILITY_PARAMETER_KEY = "visibility";
	/**
	 * The visibility key is always sent with this value; no part of the Event changes it.
	 */
	private static final String VISIBILITY_PARAMETER_KEY_DEFAULT_VALUE = "local";
	private static final String RECURRING_PRIMARY_KEY = "recurring";
	private static final String RECURRING_RULE_FREQUENCY_PARAMETER = "recurrence_rule_attributes[frequency]";
	private static final String RECURRING_RULE_INTERVAL_PARAMETER = "recurrence_rule_attributes[interval]";
	private static final String RECURRING_RULE_UNTIL_DATE_PARAMETER = "recurrence_rule_attributes[until_date]";
	private static final String RECURRING_RULE_COUNT_PARAMETER = "recurrence_rule_attributes[count]";
	private static final String RECURRING_RULE_BY_BY_MONTH_OPTION_PARAMETER = "recurrence_rule_attributes[by_month_option]";
	/**
	 * Sent only when the lowercased frequency is "monthly"; other frequencies send no month
	 * option.
	 */
	private static final String RECURRING_RULE_BY_BY_MONTH_OPTION_PARAMETER_DEFAULT_VALUE = "day_of_month";

	/**
	 * The trailing [] and the repeated add calls in getParams send one entry per weekday under
	 * this same key.
	 */
	private static final String RECURRING_RULE_BY_DAY_FOR_WEEKLY_PARAMETER = "recurrence_rule_attributes[by_day_for_weekly][]";
	private static final String RECURRING_RULE_END_OPTION_PARAMETER = "recurrence_rule_attributes[end_option]";

	private static final String PLACE_PARAMETER_KEY = "location";
	/**
	 * Set by create and read by getParams; a second create call on the same instance replaces it.
	 */
	private Event event;
	private Context context;

	public CreateEventService(Context context) {
		this.context = context;
	}

	public interface OnCreateCallback {
		public void onCreateEventSuccess(Event event);

		void onCreateEventFailure(String errorMsg);

	}

	/**
	 * Parses the server reply on success and calls exactly one method of the callback it was built
	 * with.
	 */
	private class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		private OnCreateCallback onCreateCallback;

		private MyAsyncHttpResponseHandler(OnCreateCallback onCreateCallback) {
			this.onCreateCallback = onCreateCallback;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			// An empty Event is the fallback, so a body that Jackson cannot map still reaches
			// onCreateEventSuccess, with no fields filled.
			Event userEvent = new Event();
			String stringResponse = new String(response);
			if (stringResponse != null) {
				try {
					userEvent = Utils.MAPPER.readValue(stringResponse, Event.class);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			onCreateCallback.onCreateEventSuccess(userEvent);

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			// A null error body, as when no response arrives, gives the generic "error" message.
			if (errorResponse == null) {
				onCreateCallback.onCreateEventFailure("error");
			} else {
				String errors = new String(errorResponse);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(errors);
					Logger.d("on failure", "error " + jsonObject.toString());
					// A body without an "errors" key makes getString throw, and the catch below
					// reports "error" instead.
					String errorData = jsonObject.getString("errors");
					onCreateCallback.onCreateEventFailure(errorData);
				} catch (JSONException e1) {
					e1.printStackTrace();
					onCreateCallback.onCreateEventFailure("error");
				}
			}
		}

	}

	/**
	 * The recurrence locals start as empty strings, 0 and null, so an event without a rule still
	 * builds, and the guarded blocks below skip the rule keys.
	 */
	private RequestParams getParams() {
		String startTime = event.getStartTime();
		String endTime = event.getEndTime();
		Manageable manageable = event.getManageable();
		Image image = event.getImage();
		Place place = event.getPlace();
		RecurrenceRule recurrenceRule = event.getRecurrenceRule();

		List<String> recurrenceEventDaysWeekly = null;
		String recurrenceFrequency = "";

		String recurrenceUntilDateFormatted = "";

		String recurrenceRuleEndOption = "";
		int recurrenceRuleInterval = 0;
		int recurrenceRuleCount = 0;

		if (recurrenceRule != null) {
			recurrenceEventDaysWeekly = recurrenceRule.getByDayForWeekly();

			recurrenceFrequency = recurrenceRule.getFrequency();

			recurrenceUntilDateFormatted = recurrenceRule.getUntilDate();

			recurrenceRuleInterval = recurrenceRule.getInterval();
			recurrenceRuleEndOption = recurrenceRule.getEndOption();
			recurrenceRuleCount = recurrenceRule.getCount();


			// Lowercased so that the "monthly" check below matches whatever case the model stores.
			if (!TextUtils.isEmpty(recurrenceFrequency)) {
				recurrenceFrequency = recurrenceFrequency.toLowerCase();
			}
		}

		// The until date is read as full month name, day and year, and is rewritten as
		// year-month-day; both formats use the default locale for month names.
		SimpleDateFormat format1 = new SimpleDateFormat("MMMM dd, yyyy");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");


		RequestParams paramsValues = new RequestParams();
		paramsValues.put(VISIBILITY_PARAMETER_KEY, VISIBILITY_PARAMETER_KEY_DEFAULT_VALUE);

		// The recurring flag is sent even when the event has no recurrence rule.
		paramsValues.put(RECURRING_PRIMARY_KEY, event.isRecurring());


		if (!TextUtils.isEmpty(recurrenceFrequency)) {
			if (recurrenceFrequency.equals("monthly")) {
				paramsValues.put(RECURRING_RULE_BY_BY_MONTH_OPTION_PARAMETER,
						RECURRING_RULE_BY_BY_MONTH_OPTION_PARAMETER_DEFAULT_VALUE);
			}
		}

		if (!TextUtils.isEmpty(recurrenceUntilDateFormatted)) {

			Date dateStr;
			try {
				dateStr = format1.parse(recurrenceUntilDateFormatted);
				recurrenceUntilDateFormatted = format2.format(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}


		if (place != null) {
			double[] location = place.getLocation();
			if (place.getRoomName() != null) {
				paramsValues.put(ROOM_PARAMETER_KEY, place.getRoomName());
			}

			if (location != null) {
				// The location array is read as latitude at index 0 and longitude at index 1, so
				// it needs at least two elements.
				paramsValues.put(LAT_PARAMETER_KEY, location[0]);
				paramsValues.put(LNG_PARAMETER_KEY, location[1]);
			}
		}
		paramsValues.put(START_TIME_PARAMETER_KEY, startTime);
		paramsValues.put(END_TIME_PARAMETER_KEY, endTime);
		if (manageable != null) {
			// Only GROUP and CALENDAR owners add an id; any other type sends neither list_id nor
			// calendar_id.
			if (manageable.getType() == Manageable.ManageableType.GROUP) {
				paramsValues.put(LIST_ID_PARAMETER_KEY, manageable.getManageableId());
			} else if (manageable.getType() == Manageable.ManageableType.CALENDAR) {
				paramsValues.put(CALENDAR_ID_PARAMETER_KEY, manageable.getManageableId());
			}
		}
		if (image != null) {
			String imagePath = image.getNormal();
			if (imagePath != null) {
				try {
					// The image path is uploaded as a file with a fixed content type and file
					// name; if the file is not found, the picture is left out and the request
					// still goes out.
					paramsValues.put(PICTURE_PARAMETER_KEY, new File(imagePath), "image/png", "photo.png");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
		// The rule keys are sent only with a rule, and interval and count are sent even when they
		// are 0.
		if (recurrenceRule != null) {
			paramsValues.put(RECURRING_RULE_FREQUENCY_PARAMETER, recurrenceFrequency);
			paramsValues.put(RECURRING_RULE_INTERVAL_PARAMETER, recurrenceRuleInterval);
			paramsValues.put(RECURRING_RULE_END_OPTION_PARAMETER, recurrenceRuleEndOption);
			paramsValues.put(RECURRING_RULE_COUNT_PARAMETER, recurrenceRuleCount);


			if (recurrenceEventDaysWeekly != null) {
				for (int i = 0; i < recurrenceEventDaysWeekly.size(); i++) {
					String rday = recurrenceEventDaysWeekly.get(i);
					paramsValues.add(RECURRING_RULE_BY_DAY_FOR_WEEKLY_PARAMETER, rday);
				}

			}
			paramsValues.put(RECURRING_RULE_UNTIL_DATE_PARAMETER, recurrenceUntilDateFormatted);
		}
		paramsValues.put(NAME_PARAMETER_KEY, event.getName());
		paramsValues.put(DESCRIPTION_PARAMETER_KEY, event.getDescription());
		paramsValues.put(PLACE_PARAMETER_KEY, event.getPlace().getName());
		// Concatenation sends the flag as the text "true" or "false".
		paramsValues.put(ALL_DAY_PARAMETER_KEY, "" + event.isAllDay());
		// The session token is added last and needs a logged-in user.
		paramsValues.put(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken());

		return paramsValues;
	}

	/**
	 * isEdit picks both the URL and the verb, so an edit needs an event whose id is set. The
	 * callback runs later, from the HTTP library, not before this method returns.
	 */
	public void create(Event event, OnCreateCallback onCreateCallback, boolean isEdit) {
		this.event = event;
		// The arguments keep the library's no-response handling off and use port 80 for HTTP and
		// port 443 for HTTPS.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient(false, 80, 443);
		// The timeout is 40 000 ms, that is 40 seconds.
		asyncHttpClient.setTimeout(40 * 1000);
		String url = Constants.getInstance().CREATE_EVENT_LINK;
		if (isEdit) {
			url += "/" + event.getEventId();
		}
		MyAsyncHttpResponseHandler asyncHttpResponseHandler = new MyAsyncHttpResponseHandler(onCreateCallback);
		if (isEdit) {
			// getParams is called only here, after this.event was assigned above, so the
			// parameters come from this call's event.
			asyncHttpClient.put(url, getParams(), asyncHttpResponseHandler);
		} else {
			asyncHttpClient.post(url, getParams(), asyncHttpResponseHandler);
		}
	}

}
