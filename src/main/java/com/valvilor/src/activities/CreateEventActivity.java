/*
 * onCreate runs findViews, readIntent, setActionBar, setUIValues and loadManageables in that
 * order. readIntent has to come early because the title, the delete button and every field depend
 * on isEdit and the state it fills. The form's state lives in the start and end calendars and in
 * the place, manageable and recurrenceRule fields: each picker, dialog and activity result changes
 * them and then calls setUIValues to redraw everything. save() copies the state onto the event and
 * hands it to CreateEventService, which answers through onCreateEventSuccess or
 * onCreateEventFailure. Deleting goes from the confirmation dialog through onPositiveClick to
 * DeleteEventTask and then onEventDeleted. The saving flag spans both requests.
 */
package com.valvilor.src.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.api.ManageablesResponse;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Manageable;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.models.core.Places;
import com.valvilor.src.models.core.RecurrenceRule;
import com.valvilor.src.models.core.Rooms;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.activities.calendar.CalendarDetailsActivity;
import com.valvilor.src.services.api.CreateEventService;
import com.valvilor.src.services.api.DeleteEventService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.ui.fragments.dialogs.LocationsDialog;
import com.valvilor.src.ui.fragments.dialogs.RoomsDialog;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.Settings;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

/**
 * The event form: name, description, all day, start and end, place and room, the calendar or group
 * the event goes to, and its repeat rule. Opened empty from the home button (or with a group or
 * calendar already picked by GroupDetails / CalendarDetails), or with EVENT_INTENT_EXTRA to edit
 * or delete that event. A saved or deleted event is put into (or taken out of) the local agenda
 * before the screen returns RESULT_OK; EXTRA_EVENT_CHANGED_PARAM is true when the event is gone,
 * so an open details screen closes instead of showing it again.
 */
public class CreateEventActivity extends HockeyActionBarActivity implements View.OnClickListener,
        LocationsDialog.PlaceDialogListener, RoomsDialog.RoomDialogListener, CreateEventService.OnCreateCallback {

    /**
     * Present only when editing; its absence makes the form create a new event.
     */
    public static final String EVENT_INTENT_EXTRA = "EVENT_INTENT_EXTRA";
    /**
     * A group to preselect for a new event; it wins over a calendar passed alongside it.
     */
    public static final String EXTRA_VALVILOR_LIST = "EXTRA_VALVILOR_LIST";
    public static final String EXTRA_EVENT_CHANGED_PARAM = "EXTRA_EVENT_CHANGED_PARAM";
    /**
     * For the repeat screen; the calendar and group picker answers under
     * ManageablesActivity.REQUEST_CODE, and onActivityResult tells the two apart.
     */
    private static final int REPEAT_REQUEST_CODE = 125;
    /**
     * Tells the delete confirmation apart in onPositiveClick; answers to other dialog ids go to
     * the base class.
     */
    private static final int DELETE_DIALOG_ID = 161;
    /**
     * Date-only form, used for all-day events both when reading them and when sending them.
     */
    private static final String ALL_DAY_FORMAT = "yyyy-MM-dd";

    private EditText nameEditText;
    private EditText descriptionEditText;
    private CompoundButton allDaySwitch;
    private TextView startDateTv;
    private TextView startTimeTv;
    private TextView endDateTv;
    private TextView endTimeTv;
    private TextView locationTv;
    private TextView roomTv;
    private TextView calendarTv;
    private TextView groupTv;
    private TextView repeatTv;
    private View progressBar;

    /**
     * Either the edited event or a fresh one; save() writes the form's values onto this same
     * object.
     */
    private Event event;
    /**
     * Also decides the title, whether the delete button shows, the success message, and whether
     * the old copy is removed from the agenda.
     */
    private boolean isEdit;
    /**
     * Both start at the current time, so an edited event whose time cannot be parsed shows now.
     */
    private final java.util.Calendar start = java.util.Calendar.getInstance();
    private final java.util.Calendar end = java.util.Calendar.getInstance();
    private Place place;
    /**
     * Holds either a calendar or a group, so picking one kind replaces the other.
     */
    private Manageable manageable;
    /**
     * The type the picker was opened for, so a "deselected" answer clears only that kind.
     */
    private Manageable.ManageableType pickingType;
    /**
     * Null for an event that does not repeat.
     */
    private RecurrenceRule recurrenceRule;
    /**
     * Both false until loadManageables answers, and they stay false if it fails.
     */
    private boolean hasCalendars;
    private boolean hasGroups;
    /**
     * True while a save or delete request runs: save() ignores taps, and setUIValues shows the
     * progress bar.
     */
    private boolean saving;
    /**
     * Whether the edited event repeated when the form opened.
     */
    private boolean wasRecurring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        findViews();
        // Must come before setActionBar and setUIValues, which read isEdit and the fields it
        // fills.
        readIntent();
        setActionBar();
        setUIValues();
        // Runs after the first draw; the calendar and group rows may appear once the answer
        // arrives.
        loadManageables();
    }

    private void findViews() {
        nameEditText = findViewById(R.id.event_name_edittext);
        descriptionEditText = findViewById(R.id.event_description_edittext);
        allDaySwitch = findViewById(R.id.all_day_switch);
        startDateTv = findViewById(R.id.start_date_tv);
        startTimeTv = findViewById(R.id.start_time_tv);
        endDateTv = findViewById(R.id.end_date_tv);
        endTimeTv = findViewById(R.id.end_time_tv);
        locationTv = findViewById(R.id.location_tv);
        roomTv = findViewById(R.id.room_tv);
        calendarTv = findViewById(R.id.calendar_tv);
        groupTv = findViewById(R.id.group_tv);
        repeatTv = findViewById(R.id.repeat_tv);
        progressBar = findViewById(R.id.progress_bar);
        // Every tappable part of the form goes through onClick; the delete button is included even
        // though it is hidden for a new event.
        for (int id : new int[]{R.id.start_date_tv, R.id.start_time_tv, R.id.end_date_tv, R.id.end_time_tv,
                R.id.location_panel, R.id.room_panel, R.id.calendar_panel, R.id.group_panel, R.id.repeat_panel,
                R.id.delete_event_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        // Toggling all day only redraws, hiding or showing the times; the start and end values
        // stay as they are.
        allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setUIValues();
            }
        });
    }

    /**
     * An event to edit fills the form; otherwise a new event starts at the next full hour, for an
     * hour, in the group or calendar the opening screen passed.
     */
    private void readIntent() {
        Intent intent = getIntent();
        event = intent.getParcelableExtra(EVENT_INTENT_EXTRA);
        isEdit = event != null;
        if (isEdit) {
            nameEditText.setText(event.getName());
            descriptionEditText.setText(event.getDescription());
            allDaySwitch.setChecked(event.isAllDay());
            setTime(start, event.getStartTime());
            setTime(end, event.getEndTime());
            // An empty place counts as none, so save() will ask for one.
            place = event.getPlace() != null && !event.getPlace().isEmpty() ? event.getPlace() : null;
            // A calendar with an id wins over a group; an event with neither starts unassigned.
            if (event.getCalendar() != null && !TextUtils.isEmpty(event.getCalendar().getId())) {
                manageable = event.getCalendar();
            } else if (event.getList() != null && !event.getList().isEmpty()) {
                manageable = event.getList();
            }
            // The rule is kept only for a repeating event; wasRecurring records the starting state
            // for the post-save sync.
            recurrenceRule = event.isRecurring() ? event.getRecurrenceRule() : null;
            wasRecurring = event.isRecurring();
        } else {
            // Example: opened at 14:25, the start is set to 14:00 and moved to 15:00, and the end
            // becomes 16:00.
            event = new Event();
            start.set(java.util.Calendar.MINUTE, 0);
            start.set(java.util.Calendar.SECOND, 0);
            start.add(java.util.Calendar.HOUR_OF_DAY, 1);
            end.setTime(start.getTime());
            end.add(java.util.Calendar.HOUR_OF_DAY, 1);
            ValvilorList list = intent.getParcelableExtra(EXTRA_VALVILOR_LIST);
            String calendarId = intent.getStringExtra(CalendarDetailsActivity.CALENDAR_ID_INTENT_EXTRA);
            if (list != null && !list.isEmpty()) {
                manageable = list;
            } else if (!TextUtils.isEmpty(calendarId)) {
                // Only the id and the display name are known here, both taken from the opening
                // screen's extras.
                Calendar calendar = new Calendar();
                calendar.setId(calendarId);
                calendar.setName(intent.getStringExtra(CalendarDetailsActivity.CALENDAR_NAME_INTENT_EXTRA));
                manageable = calendar;
            }
        }
        // Deleting applies only to an existing event.
        findViewById(R.id.delete_event_btn).setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Event times are full timestamps, or bare dates for all-day events.
     */
    private static void setTime(java.util.Calendar calendar, String time) {
        // The full timestamp format is tried first and the date-only one second, e.g. "2027-01-15"
        // for an all-day event; if neither parses, the calendar is left unchanged.
        Date date = TextUtils.isEmpty(time) ? null : DateUtils.convertTextToDate(time, Event.DEFAULT_DATE_FORMAT);
        if (date == null && !TextUtils.isEmpty(time)) {
            date = DateUtils.convertTextToDate(time, ALL_DAY_FORMAT);
        }
        if (date != null) {
            calendar.setTime(date);
        }
    }

    private void setActionBar() {
        // Back and done in the custom view both go to onClick, which finishes the screen or saves.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View actionBarCustomView = actionBar.getCustomView();
        ((TextView) actionBarCustomView.findViewById(R.id.title)).setText(isEdit ? R.string.create_event_edit_title
                : R.string.create_event_title);
        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setOnClickListener(this);
    }

    /**
     * Redraws every field from the state above.
     */
    private void setUIValues() {
        boolean allDay = allDaySwitch.isChecked();
        // Dates look like "Fri, Jan 15, 2027"; times follow the device's 12- or 24-hour setting.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        startDateTv.setText(dateFormat.format(start.getTime()));
        endDateTv.setText(dateFormat.format(end.getTime()));
        startTimeTv.setText(timeFormat.format(start.getTime()));
        endTimeTv.setText(timeFormat.format(end.getTime()));
        // All-day events show dates only, but the time parts stay set in start and end.
        startTimeTv.setVisibility(allDay ? View.GONE : View.VISIBLE);
        endTimeTv.setVisibility(allDay ? View.GONE : View.VISIBLE);

        locationTv.setText(place != null ? place.getName() : "");
        // Rooms are known only for places picked from the building search.
        boolean hasRooms = place != null && !TextUtils.isEmpty(place.getBuildingId());
        // The room row needs a building id, so a typed place hides it.
        findViewById(R.id.room_panel).setVisibility(hasRooms ? View.VISIBLE : View.GONE);
        roomTv.setText(place != null ? place.getRoomName() : "");

        boolean inCalendar = manageable != null && manageable.getType() == Manageable.ManageableType.CALENDAR;
        boolean inGroup = manageable != null && manageable.getType() == Manageable.ManageableType.GROUP;
        calendarTv.setText(inCalendar ? manageable.getName() : "");
        groupTv.setText(inGroup ? manageable.getName() : "");
        // A row also shows when the event is already in that kind of container, so an existing
        // choice stays visible even before the manageables load.
        findViewById(R.id.calendar_panel).setVisibility(hasCalendars || inCalendar ? View.VISIBLE : View.GONE);
        findViewById(R.id.group_panel).setVisibility(hasGroups || inGroup ? View.VISIBLE : View.GONE);

        String[] repeatOptions = getResources().getStringArray(R.array.repeat_options);
        // Entry 0 of repeat_options stands for no repeat.
        repeatTv.setText(recurrenceRule == null ? repeatOptions[0] : repeatText(repeatOptions, recurrenceRule.getFrequency()));
        progressBar.setVisibility(saving ? View.VISIBLE : View.GONE);
    }

    /**
     * The repeat_options entry for a frequency in any case ("weekly" is shown as "Weekly").
     */
    private static String repeatText(String[] repeatOptions, String frequency) {
        // Case-insensitive, so "weekly" from the server matches the "Weekly" entry.
        for (String option : repeatOptions) {
            if (option.equalsIgnoreCase(frequency)) {
                return option;
            }
        }
        // A frequency with no matching entry is shown as it stands.
        return frequency;
    }

    /**
     * The calendar and group rows show only when the user may add events to some calendar or
     * group (or the event is already in one).
     */
    private void loadManageables() {
        ApiBuilder.obtainUserService().getManageables().enqueue(new ApiBuilder.CancelableCallback<ManageablesResponse>() {
            @Override
            protected void success(Response<ManageablesResponse> response) {
                ManageablesResponse manageables = response.body();
                // A closing screen is not redrawn; a failed call leaves the rows as they were.
                if (manageables != null && !isFinishing()) {
                    hasCalendars = !manageables.getCalendars().isEmpty();
                    hasGroups = !manageables.getLists().isEmpty();
                    setUIValues();
                }
            }

            @Override
            protected void failure(Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back_button:
                finish();
                break;
            case R.id.actionbar_done_button:
                save();
                break;
            case R.id.start_date_tv:
            case R.id.end_date_tv:
                // Both date rows share one handler; the boolean picks which calendar changes.
                pickDate(v.getId() == R.id.start_date_tv);
                break;
            case R.id.start_time_tv:
            case R.id.end_time_tv:
                pickTime(v.getId() == R.id.start_time_tv);
                break;
            case R.id.location_panel:
                LocationsDialog.getInstance(place != null ? place.getName() : "")
                        .show(getSupportFragmentManager(), LocationsDialog.class.getName());
                break;
            case R.id.room_panel:
                // This row only shows when the place has a building id, so place is set here.
                RoomsDialog.getInstance(place.getBuildingId(), place.getRoomName())
                        .show(getSupportFragmentManager(), RoomsDialog.class.getName());
                break;
            case R.id.calendar_panel:
                pickManageable(Manageable.ManageableType.CALENDAR);
                break;
            case R.id.group_panel:
                pickManageable(Manageable.ManageableType.GROUP);
                break;
            case R.id.repeat_panel:
                openRepeatOptions();
                break;
            case R.id.delete_event_btn:
                // The user's answer returns through onPositiveClick with DELETE_DIALOG_ID.
                new CustomAlertDialog.Builder().setTitle(R.string.create_event_delete_title)
                        .setMessage(R.string.create_event_delete_message).setPositiveButton(R.string.create_event_delete)
                        .setNegativeButton(R.string.cancel).build(DELETE_DIALOG_ID)
                        .show(getSupportFragmentManager(), CustomAlertDialog.class.getName());
                break;
        }
    }

    /**
     * Moving the start keeps the length of the event; an end set before the start is refused.
     */
    private void pickDate(final boolean isStart) {
        final java.util.Calendar target = isStart ? start : end;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The change is made on a copy, keeping the target's time of day, so applyTime can
                // still refuse it without changing the form.
                java.util.Calendar picked = (java.util.Calendar) target.clone();
                // The month comes zero-based from the picker, the same as java.util.Calendar
                // expects.
                picked.set(year, month, dayOfMonth);
                applyTime(isStart, picked);
            }
        }, target.get(java.util.Calendar.YEAR), target.get(java.util.Calendar.MONTH),
                target.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    private void pickTime(final boolean isStart) {
        final java.util.Calendar target = isStart ? start : end;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The copy keeps the target's date; only the hour and minute change.
                java.util.Calendar picked = (java.util.Calendar) target.clone();
                picked.set(java.util.Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(java.util.Calendar.MINUTE, minute);
                applyTime(isStart, picked);
            }
        }, target.get(java.util.Calendar.HOUR_OF_DAY), target.get(java.util.Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(this)).show();
    }

    void applyTime(boolean isStart, java.util.Calendar picked) {
        if (isStart) {
            // Example: start 10:00 and end 11:30 give a length of 90 minutes; moving the start to
            // 14:00 moves the end to 15:30.
            long length = end.getTimeInMillis() - start.getTimeInMillis();
            start.setTime(picked.getTime());
            end.setTimeInMillis(start.getTimeInMillis() + length);
        } else if (picked.before(start)) {
            Toast.makeText(this, R.string.create_event_end_before_start, Toast.LENGTH_SHORT).show();
        } else {
            end.setTime(picked.getTime());
        }
        setUIValues();
    }

    private void pickManageable(Manageable.ManageableType type) {
        // Remembered so a "deselected" answer clears only this kind of choice.
        pickingType = type;
        // The current choice is passed only when it is of the same kind, so the picker marks it.
        ManageablesActivity.start(this, type, manageable != null && manageable.getType() == type ? manageable : null);
    }

    /**
     * The rule screen matches the frequency against repeat_options, so a rule read from the server
     * ("weekly") is handed over as the option text ("Weekly"), and its until date (2027-01-15) in
     * the form the until screen writes and reads ("January 15, 2027").
     */
    private void openRepeatOptions() {
        RecurrenceRule rule = recurrenceRule != null ? recurrenceRule : new RecurrenceRule();
        if (!TextUtils.isEmpty(rule.getFrequency())) {
            rule.setFrequency(repeatText(getResources().getStringArray(R.array.repeat_options), rule.getFrequency()));
        }
        Date until = DateUtils.convertTextToDate(rule.getUntilDate(), ALL_DAY_FORMAT);
        if (until != null) {
            rule.setUntilDate(new SimpleDateFormat("MMMM dd, yyyy").format(until));
        }
        Intent intent = new Intent(this, EventRepeatMainActivity.class);
        intent.putExtra(EventRepeatMainActivity.EXTRA_RECURRENCE_RULE, rule);
        startActivityForResult(intent, REPEAT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the form as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == ManageablesActivity.REQUEST_CODE) {
            Manageable picked = data.getParcelableExtra(ManageablesActivity.ITEM_KEY);
            if (picked != null) {
                // A picked item replaces whatever was chosen before, of either kind.
                manageable = picked;
            } else if (data.getBooleanExtra(ManageablesActivity.DESELECTED_KEY, false)
                    && manageable != null && manageable.getType() == pickingType) {
                // Example: with a calendar chosen, deselecting in the group picker clears nothing,
                // because pickingType is GROUP.
                manageable = null;
            }
        } else if (requestCode == REPEAT_REQUEST_CODE) {
            RecurrenceRule rule = data.getParcelableExtra(EventRepeatMainActivity.EXTRA_RECURRENCE_RULE);
            // "None" comes back as a rule without a frequency.
            recurrenceRule = rule != null && !TextUtils.isEmpty(rule.getFrequency()) ? rule : null;
        }
        setUIValues();
    }

    @Override
    public void onCustomPlaceSelect(String placeName) {
        // A typed place has only a name and no building id, so the room row hides.
        place = new Place();
        place.setName(placeName);
        setUIValues();
    }

    @Override
    public void onPlaceSelect(Places.PlaceItem item) {
        place = new Place();
        place.setName(item.getName());
        place.setAddress(item.getAddress());
        // The building id is what lets the room row appear and the rooms dialog search that
        // building.
        place.setBuildingId(item.getId());
        place.setLocation(item.getLocation());
        setUIValues();
    }

    @Override
    public void onRoomSelect(Rooms.RoomItem room) {
        // Rooms can only be picked through the room row, which needs a place, so place is set
        // here.
        place.setRoomName(room.getName());
        place.setRoomId(room.getId());
        setUIValues();
    }

    @Override
    public void onCustomRoomSelect(String customRoom) {
        place.setRoomName(customRoom);
        // A typed room has no id; any id from an earlier pick is cleared.
        place.setRoomId(null);
        setUIValues();
    }

    @Override
    public void onDialogDismiss() {
    }

    /**
     * Checks the form (a name, a place, an end not before the start) and sends the event.
     */
    private void save() {
        String name = nameEditText.getText().toString().trim();
        // A second tap while a request runs is ignored.
        if (saving) {
            return;
        }
        if (name.isEmpty()) {
            nameEditText.setError(getString(R.string.create_event_name_required));
            nameEditText.requestFocus();
            return;
        }
        if (place == null || TextUtils.isEmpty(place.getName())) {
            Toast.makeText(this, R.string.create_event_location_required, Toast.LENGTH_SHORT).show();
            return;
        }
        boolean allDay = allDaySwitch.isChecked();
        // All-day events send bare dates; the others send full timestamps.
        String startTime = DateUtils.convertDateToText(start.getTime(), allDay ? ALL_DAY_FORMAT : Event.DEFAULT_DATE_FORMAT);
        String endTime = DateUtils.convertDateToText(end.getTime(), allDay ? ALL_DAY_FORMAT : Event.DEFAULT_DATE_FORMAT);
        // All checks run before anything is written onto event, so a refused form leaves the event
        // object unchanged.
        if (end.before(start) || (allDay && endTime.compareTo(startTime) < 0)) {
            Toast.makeText(this, R.string.create_event_end_before_start, Toast.LENGTH_SHORT).show();
            return;
        }
        event.setName(name);
        event.setDescription(descriptionEditText.getText().toString().trim());
        event.setAllDay(allDay);
        event.setStartTimeWithoutTimezoneConversion(startTime);
        event.setEndTimeWithoutTimezoneConversion(endTime);
        event.setPlace(place);
        event.setManageable(manageable);
        // The repeat flag follows from whether a rule exists, so the two cannot disagree.
        event.setRecurring(recurrenceRule != null);
        event.setRecurrenceRule(recurrenceRule);
        // The form picks no photo: an edited event keeps its picture on the server, and the URL it
        // came with is no file to upload.
        event.setImage(null);
        // Set before the request; both callbacks clear it again.
        saving = true;
        setUIValues();
        // isEdit tells the service whether to create or update; this screen receives the outcome.
        new CreateEventService(this).create(event, this, isEdit);
    }

    /**
     * The saved event replaces the edited one in the agenda. A repeating one comes from the server
     * as its occurrences, so the agenda sync brings them all and drops those a change replaced.
     */
    @Override
    public void onCreateEventSuccess(Event savedEvent) {
        saving = false;
        EventsController controller = EventsController.getInstance();
        if (isEdit) {
            // The old copy is removed by the id the form opened with.
            controller.removeEventById(event.getEventId());
        }
        // An answer without an id is not added to the agenda.
        if (!TextUtils.isEmpty(savedEvent.getEventId())) {
            controller.addAgendaEventToRealm(savedEvent);
            controller.addEventToController(savedEvent);
        }
        // Includes wasRecurring so that turning a repeating event into a one-off still syncs and
        // drops the old occurrences; the last sync time defaults to an empty value.
        if (recurrenceRule != null || wasRecurring) {
            SyncAgendaService.loadAgendaEvents(this, Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, ""));
        }
        Toast.makeText(this, isEdit ? R.string.create_event_updated : R.string.create_event_created, Toast.LENGTH_SHORT).show();
        // False because the event still exists and a details screen may show it.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_EVENT_CHANGED_PARAM, false));
        finish();
    }

    @Override
    public void onCreateEventFailure(String errorMsg) {
        saving = false;
        setUIValues();
        // An empty message or the bare word "error" is replaced by the screen's own text.
        Toast.makeText(this, TextUtils.isEmpty(errorMsg) || "error".equals(errorMsg)
                ? getString(R.string.create_event_save_error) : errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPositiveClick(int id) {
        if (id == DELETE_DIALOG_ID) {
            saving = true;
            setUIValues();
            // Only an edited event shows the delete button, so the id is the one the form opened
            // with.
            new DeleteEventTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event.getEventId());
        } else {
            super.onPositiveClick(id);
        }
    }

    void onEventDeleted(boolean deleted, String errorMessage) {
        saving = false;
        if (deleted) {
            EventsController.getInstance().removeEventById(event.getEventId());
            // Deleting a repeating event also syncs the agenda, so its other occurrences are
            // removed.
            if (event.isRecurring()) {
                SyncAgendaService.loadAgendaEvents(this, Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, ""));
            }
            Toast.makeText(this, R.string.create_event_deleted, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_EVENT_CHANGED_PARAM, true));
            finish();
        } else {
            // On failure the form becomes usable again and the progress bar hides.
            setUIValues();
            Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.create_event_delete_error)
                    : errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * DeleteEventService blocks, so it runs off the main thread; the screen hears the outcome if
     * it is still there.
     */
    private static class DeleteEventTask extends AsyncTask<String, Void, Boolean> {
        /**
         * A weak reference, so a running delete does not keep a closed screen in memory.
         */
        private final WeakReference<CreateEventActivity> activity;
        /**
         * Lives in the task so onPostExecute can read the error message of the same delete call.
         */
        private final DeleteEventService service = new DeleteEventService();

        DeleteEventTask(CreateEventActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(String... ids) {
            return service.delete(ids[0]);
        }

        @Override
        protected void onPostExecute(Boolean deleted) {
            CreateEventActivity screen = activity.get();
            // A screen that is gone or closing does not hear the outcome.
            if (screen != null && !screen.isFinishing()) {
                screen.onEventDeleted(deleted, service.getErrorMessage());
            }
        }
    }
}
