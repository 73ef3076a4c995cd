/*
 * Keeps the chosen date and time in a single Calendar, due; the date and time pickers edit it in
 * place, and showDue redraws both fields, hiding the time for all-day reminders. Done validates
 * the form and sends a create or update call, while Delete sends a delete call. Both report
 * through CancelableCallback: on success the agenda store in EventsController is updated and the
 * screen finishes with RESULT_OK, and on failure Done is enabled again. Whether the screen edits
 * or creates depends only on whether reminder is null, and pendingCall keeps the call in flight so
 * onDestroy can cancel it.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.RemindersService;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Creates a personal reminder (a to-do with a due time), or edits or deletes one given as
 * EXTRA_REMINDER. The server keeps reminders as events of type "Reminder"; what it returns goes to
 * the agenda store, which also sets or drops the reminder's alarm. Started from an activity it
 * returns RESULT_OK under REQUEST_CODE, which makes the home screen redraw its agenda.
 */
public class CreateReminderActivity extends HockeyActionBarActivity implements View.OnClickListener {

    public static final String EXTRA_REMINDER = "reminder";
    /**
     * Request code used when start is given an Activity; the caller matches it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 999;

    /**
     * Pattern handed to DateUtils to format the start time sent to the server.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    private EditText nameEt;
    private TextView dateTv;
    private TextView timeTv;
    private CheckBox allDayCb;
    private View doneButton;

    /**
     * Null when creating. When set, its event id is used for update and delete, and it is removed
     * from EventsController after either one succeeds.
     */
    private Event reminder;
    /**
     * Holds both date and time for display and saving. The all-day box never changes it, so
     * unchecking the box brings back the last chosen time.
     */
    private final Calendar due = Calendar.getInstance();
    /**
     * The create, update or delete call in flight, kept for cancelling in onDestroy.
     */
    private Call<?> pendingCall;

    /**
     * Opens the screen in create mode.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Event reminder) {
        Intent intent = new Intent(context, CreateReminderActivity.class);
        // A null reminder is stored as a null extra and read back as null in onCreate.
        intent.putExtra(EXTRA_REMINDER, reminder);
        // Only an Activity can receive a result; any other context needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity, and gets no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reminder);
        reminder = getIntent().getParcelableExtra(EXTRA_REMINDER);

        nameEt = findViewById(R.id.reminder_name);
        dateTv = findViewById(R.id.reminder_date);
        timeTv = findViewById(R.id.reminder_time);
        allDayCb = findViewById(R.id.reminder_all_day);
        View deleteBtn = findViewById(R.id.reminder_delete);

        setActionBar();
        // A new reminder is due in an hour, on the hour.
        due.add(Calendar.HOUR_OF_DAY, 1);
        // For example, opened at 14:37:12 it shows 15:00:00, and at 23:20 it rolls to 00:00 of the
        // next day; milliseconds are not cleared.
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        if (reminder != null) {
            nameEt.setText(reminder.getName());
            allDayCb.setChecked(reminder.isAllDay());
            // The original start time is preferred when present, with the start time as fallback.
            String start = !TextUtils.isEmpty(reminder.getOriginalStartTime()) ? reminder.getOriginalStartTime() : reminder.getStartTime();
            try {
                // If parsing fails, due keeps the default set above.
                due.setTime(ISO8601.toCalendar(start).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Delete is offered only when editing, so delete() always has a reminder to work on.
        deleteBtn.setVisibility(reminder != null ? View.VISIBLE : View.GONE);
        showDue();

        dateTv.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // Toggling all-day only redraws the fields; due itself is untouched.
        allDayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showDue();
            }
        });
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        View view = actionBar.getCustomView();
        ((TextView) view.findViewById(R.id.title)).setText(reminder != null ? R.string.reminder_edit_title : R.string.reminder_create_title);
        view.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        // Kept so that save and delete can disable it while a call runs, which blocks repeat taps.
        doneButton = view.findViewById(R.id.actionbar_done_button);
        doneButton.setOnClickListener(this);
    }

    private void showDue() {
        // The US locale keeps day names, month names and the AM/PM marker the same whatever the
        // device language.
        dateTv.setText(new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US).format(due.getTime()));
        timeTv.setText(new SimpleDateFormat("h:mm a", Locale.US).format(due.getTime()));
        timeTv.setVisibility(allDayCb.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.actionbar_back_button) {
            finish();
        } else if (id == R.id.actionbar_done_button) {
            save();
        } else if (id == R.id.reminder_delete) {
            delete();
        } else if (id == R.id.reminder_date) {
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    // Only the date fields change, so the chosen time survives; month is
                    // zero-based in both the picker and Calendar.
                    due.set(year, month, day);
                    showDue();
                }
            }, due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.reminder_time) {
            // The false argument at the end asks for a 12-hour clock, matching the h:mm a display.
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker picker, int hour, int minute) {
                    due.set(Calendar.HOUR_OF_DAY, hour);
                    due.set(Calendar.MINUTE, minute);
                    showDue();
                }
            }, due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE), false).show();
        }
    }

    /**
     * Checks the form, then creates or updates the reminder. An all-day reminder is due at the
     * start of its day; a timed one may not be due in the past.
     */
    private void save() {
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameEt.setError(getString(R.string.reminder_name_required));
            return;
        }
        boolean allDay = allDayCb.isChecked();
        // A copy, so normalizing an all-day date leaves due and its time unchanged if the save is
        // retried.
        Calendar start = (Calendar) due.clone();
        if (allDay) {
            start.setTime(DateUtils.normalizedDate(start.getTime()));
        } else if (start.before(Calendar.getInstance())) {
            Toast.makeText(this, R.string.reminder_past_warning, Toast.LENGTH_SHORT).show();
            return;
        }
        String startTime = DateUtils.convertDateToText(start.getTime(), TIME_FORMAT);
        RemindersService service = ApiBuilder.getInstance().obtainRemindersService();
        // An existing reminder means update by its event id; otherwise a new one is created.
        Call<Event> call = reminder == null
                ? service.createReminder(name, allDay, startTime, false, new HashMap<String, String>())
                : service.updateReminder(reminder.getEventId(), name, allDay, startTime, false, new HashMap<String, String>());
        doneButton.setEnabled(false);
        pendingCall = call;
        call.enqueue(new ApiBuilder.CancelableCallback<Event>() {
            @Override
            protected void success(Response<Event> response) {
                EventsController controller = EventsController.getInstance();
                if (reminder != null) {
                    // The day may have changed, so the old copy leaves the agenda first.
                    controller.removeEvent(reminder);
                }
                Event saved = response.body();
                // A missing body still finishes the screen; when editing, the old copy has already
                // been removed.
                if (saved != null) {
                    controller.addAgendaEventToRealm(saved);
                    controller.addEventToController(saved);
                }
                done();
            }

            @Override
            protected void failure(Throwable t) {
                onCallFailed(t);
            }
        });
    }

    private void delete() {
        doneButton.setEnabled(false);
        // reminder is non-null here because the delete button is hidden in create mode.
        Call<Void> call = ApiBuilder.getInstance().obtainRemindersService().deleteReminder(reminder.getEventId());
        pendingCall = call;
        call.enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                EventsController.getInstance().removeEvent(reminder);
                done();
            }

            @Override
            protected void failure(Throwable t) {
                onCallFailed(t);
            }
        });
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * HTTP errors are already shown by the callback; only a missing connection is reported here.
     */
    private void onCallFailed(Throwable t) {
        // A screen that is already finishing needs no feedback.
        if (isFinishing()) {
            return;
        }
        // Enabled again so the user can retry.
        doneButton.setEnabled(true);
        if (!(t instanceof HttpCodeFailureException)) {
            Toast.makeText(this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a create, update or delete call that is still running when the screen closes.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
