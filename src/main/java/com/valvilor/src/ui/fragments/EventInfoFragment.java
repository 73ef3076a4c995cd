/*
 * Fills the event info tab from one Event: setUIValues runs a fixed sequence of show methods, each
 * of which sets its panels' visibility from the event's fields and fills their text. The event
 * comes from the arguments in onCreate or later from reload(), and setUIValues draws nothing until
 * both the event and the view exist, so either order of arrival works. Attend and RSVP answers go
 * through a single AttendEventTask whose callbacks redraw the event or report failure. The
 * embedded MapView receives each fragment lifecycle call forwarded to it.
 */
package com.valvilor.src.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttendeesListActivity;
import com.valvilor.src.activities.BoughtTicketsActivity;
import com.valvilor.src.activities.CreateTicketOrderActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.SetReminderActivity;
import com.valvilor.src.activities.calendar.CalendarDetailsActivity;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Attendee;
import com.valvilor.src.models.core.ClassData;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.services.asynctasks.EventDetailsAsyncFunctions;
import com.valvilor.src.ui.fragments.dialogs.DirectionsDialogFragment;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Info tab of EventDetailsActivity: date and time, the user's answer (attend, tickets, or the
 * going / maybe / not going of an invitation), class links and survey, place with map and
 * directions, description, reminder, repetition, where the event comes from, and who goes. Each
 * panel shows only when the event has something for it. The event may arrive later through
 * reload(); the activity hands over the stored reminder through setReminder().
 */
public class EventInfoFragment extends Fragment implements EventDetailsAsyncFunctions.EventAttendingCallBack {

    private static final String ARG_EVENT = "event";
    /**
     * Minutes before the event of each row of R.array.reminder_options (row 0: none), as
     * SetReminderActivity stores them.
     */
    private static final int[] REMINDER_TYPES = {0, 5, 15, 30, 60, 120, 1440};
    /**
     * Most attendee faces drawn; the remaining count goes into one badge.
     */
    private static final int MAX_FACES = 3;
    /**
     * Request code EventDetailsActivity answers by reloading the event (tickets bought or shown).
     */
    private static final int TICKETS_REQUEST_CODE = 124;
    /**
     * Request code EventDetailsActivity answers by reopening itself (survey sent).
     */
    private static final int SURVEY_REQUEST_CODE = 123;

    /**
     * Public: EventDetailsActivity moves eventInfoPanel between this card and the discussion tab.
     */
    public LinearLayout eventDateCard;
    public LinearLayout eventInfoPanel;
    LinearLayout eventDatePanel;
    LinearLayout classEventDatePanel;
    TextView eventStartDateTextView;
    TextView eventStartTimeTextView;
    View dateVerticalDivider;
    View eventEndAtPanel;
    TextView eventEndDateTextView;
    TextView eventEndTimeTextView;
    ImageView eventAddedCheckmark;
    TextView eventActionButton;
    View publicEventActionPanel;
    LinearLayout ticketedEventActionButtonPanel;
    ImageView ticketIcon;
    TextView numberOfTicketsReserved;
    TextView buyTicketsTextView;
    View buyTicketsDivider;
    LinearLayout numberOfTicketsPanel;
    LinearLayout buyTicketPanel;
    View eventLocationPanel;
    TextView eventLocationTextView;
    View eventDescriptionPanel;
    TextView eventDescriptionTextView;
    View personalEventInvitePeoplePanel;
    TextView eventAlertTextView;
    LinearLayout eventRepeatPanel;
    TextView eventRepeatTextView;
    View dividerRepeatPanel;
    View eventSourcePanel;
    ImageView eventSourceImageView;
    TextView eventSourceTextView;
    View invitedByPanel;
    View invitedByDivider;
    TextView eventInvitedByTextView;
    LinearLayout attendeesContainer;
    LinearLayout personalAttendeesContainer;
    RelativeLayout attendeePanel;
    RelativeLayout personalAttendeePanel;
    View attendeeVerticalLine;
    View personalEventAttendingQuestionPanel;
    TextView personalEventGoingButton;
    TextView personalEventNotGoingButton;
    TextView personalEventMaybeGoingButton;
    LinearLayout textbooksPanel;
    View textbooksVerticalLine;
    LinearLayout lmsPanel;
    View lmsVerticalLine;
    LinearLayout surveyPanel;
    View surveyVerticalLine;
    View extraClassDivider;
    LinearLayout extraClassPanel;
    TextView eventCalendarName;
    MapView mapView;
    LinearLayout eventDirectionPanel;
    ProgressBar attendingProgressBar;

    /**
     * The event being shown, replaced whole by reload(); the handlers below act on the last one
     * drawn.
     */
    private Event event;
    /**
     * The stored reminder, or null when there is none; only its type is used, to pick the text row
     * and to seed SetReminderActivity.
     */
    private Reminder reminder;
    /**
     * The one attend request allowed at a time; answer() checks its status, and onDestroyView
     * cancels it if it is unfinished.
     */
    private EventDetailsAsyncFunctions.AttendEventTask attendEventTask;

    public static EventInfoFragment newInstance(Event event) {
        EventInfoFragment fragment = new EventInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the event only when reload() has not already set one, so a newer copy is not
        // replaced by the original argument.
        if (event == null && getArguments() != null) {
            event = getArguments().getParcelable(ARG_EVENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_info, container, false);
        ButterKnife.bind(this, view);
        // MapView needs onCreate with the saved state before its onResume, onPause and onDestroy
        // calls, which the lifecycle methods below forward.
        mapView.onCreate(savedInstanceState);
        attendeePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendeesListActivity.start(getActivity(), event);
            }
        });
        // Draws right away if the event is already known; otherwise a later reload() draws it.
        setUIValues();
        return view;
    }

    /**
     * Shows a newly loaded copy of the event (the activity's load, or an attend answer).
     */
    public void reload(Event event) {
        this.event = event;
        // Before the view exists, setUIValues returns at once, and onCreateView draws the stored
        // event instead.
        setUIValues();
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
        // Before the view exists, showReminder returns early; the reminder is kept and drawn later
        // through setUIValues.
        showReminder();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Back from SetReminderActivity: the activity's loader only reports a stored row, so a
        // cleared reminder is read here.
        if (event != null && getActivity() != null) {
            // Takes the first stored reminder for the event; an empty list gives null, which shows
            // the "none" row.
            List<Reminder> reminders = Reminder.getByEventId(getActivity(), event.getEventId());
            setReminder(reminders.isEmpty() ? null : reminders.get(0));
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        // An unfinished attend request is cancelled before the views it would update are released.
        if (attendEventTask != null && attendEventTask.getStatus() != AsyncTask.Status.FINISHED) {
            attendEventTask.cancel(true);
        }
        // The map is destroyed before super.onDestroyView and the unbinding, while its reference
        // is still set.
        mapView.onDestroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void setUIValues() {
        // eventDateCard stands in for the whole view: it is null before onCreateView, so an early
        // reload only stores the event.
        if (event == null || eventDateCard == null) {
            return;
        }
        // An event read by Gson carries only the status string; isAttending follows it here.
        if (event.getAttendingStatus() != null) {
            event.setAttendingStatus(event.getAttendingStatus());
        }
        showDates();
        showAnswerPanels();
        showClassPanels();
        showPlace();
        String description = event.getDescription();
        eventDescriptionPanel.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(description)) {
            eventDescriptionTextView.setText(Html.fromHtml(description));
            UIUtils.addLinks(getActivity(), eventDescriptionTextView);
        }
        showReminder();
        // The repeat row needs both the flag and a rule; it shows the rule's text, or the bare
        // frequency when that text is empty.
        boolean repeats = event.isRecurring() && event.getRecurrenceRule() != null;
        eventRepeatPanel.setVisibility(repeats ? View.VISIBLE : View.GONE);
        dividerRepeatPanel.setVisibility(repeats ? View.VISIBLE : View.GONE);
        if (repeats) {
            String rule = event.getRecurrenceRule().getToRuleString();
            eventRepeatTextView.setText(TextUtils.isEmpty(rule) ? event.getRecurrenceRule().getFrequency() : rule);
        }
        showSource();
        showPeople();
    }

    private void showDates() {
        // Class events with class data show the weekly schedule instead of start and end dates,
        // for example "Mon, Wed  9:00 AM - 10:15 AM": the days joined with commas, two spaces,
        // then both times passed through time().
        boolean classDates = event.isClassEvent() && event.getClassData() != null && !event.getClassData().isEmpty();
        eventDatePanel.setVisibility(classDates ? View.GONE : View.VISIBLE);
        classEventDatePanel.setVisibility(classDates ? View.VISIBLE : View.GONE);
        if (classDates) {
            ClassData classData = event.getClassData();
            String days = classData.getRepeatingDays() == null ? "" : TextUtils.join(", ", classData.getRepeatingDays());
            ((TextView) classEventDatePanel.findViewById(R.id.class_event_schedule_text_view)).setText(days + "  "
                    + time(classData.getStartTime()) + " - " + time(classData.getEndTime()));
            return;
        }
        // Missing or unparseable times give null, which prints as empty text instead of failing.
        Date start = date(event.getStartTime());
        Date end = date(event.getEndTime());
        SimpleDateFormat day = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        SimpleDateFormat hour = new SimpleDateFormat("h:mm a", Locale.getDefault());
        eventStartDateTextView.setText(start == null ? "" : day.format(start));
        // All-day events show the all-day label in place of a start time.
        eventStartTimeTextView.setText(event.isAllDay() ? getString(R.string.event_info_all_day) : start == null ? "" : hour.format(start));
        // The end is shown unless the event is one all-day date.
        boolean showEnd = end != null && !(event.isAllDay() && start != null && DateUtils.sameDay(start, end));
        // For an all-day event whose start and end fall on the same day, both end views hide; a
        // timed event shows them whenever its end parses.
        dateVerticalDivider.setVisibility(showEnd ? View.VISIBLE : View.GONE);
        eventEndAtPanel.setVisibility(showEnd ? View.VISIBLE : View.GONE);
        if (showEnd) {
            eventEndDateTextView.setText(day.format(end));
            eventEndTimeTextView.setText(event.isAllDay() ? getString(R.string.event_info_all_day) : hour.format(end));
        }
    }

    /**
     * Public events get the attend button, ticketed ones the ticket panel, invitations to a
     * personal event the going / maybe / not going choice.
     */
    private void showAnswerPanels() {
        // Google-calendar events count as personal here, which hides the attend button, but only
        // the app's own personal events can carry an invitation.
        boolean personal = event.isValvilorPersonalEvent() || event.isValvilorGoogleEvent();
        // The going / maybe / not going choice needs a personal event that the user cannot edit
        // and at least one invitor name.
        boolean invited = event.isValvilorPersonalEvent() && !event.isCanEdit() && !TextUtils.isEmpty(event.getInvitorNames());
        publicEventActionPanel.setVisibility(personal || event.isTicketEvent() ? View.GONE : View.VISIBLE);
        eventAddedCheckmark.setVisibility(event.isAttending() ? View.VISIBLE : View.GONE);
        // A cancelled event shows the cancelled label and its action panel is disabled;
        // onEventActionButtonPressed also ignores it.
        if (event.isCancelled()) {
            eventActionButton.setText(R.string.event_info_cancelled);
        } else {
            eventActionButton.setText(event.isAttending() ? R.string.attending : R.string.attend);
        }
        publicEventActionPanel.setEnabled(!event.isCancelled());

        ticketedEventActionButtonPanel.setVisibility(event.isTicketEvent() ? View.VISIBLE : View.GONE);
        int tickets = event.getNumOfTicketsPurchased();
        // Buying stays open unless the event is cancelled or every ticket was refunded; the
        // divider between the count and buy panels shows only when both do, for example with 2
        // tickets held and buying open.
        boolean canBuy = !event.isCancelled() && !event.isAllTicketsRefunded();
        numberOfTicketsPanel.setVisibility(tickets > 0 ? View.VISIBLE : View.GONE);
        numberOfTicketsReserved.setText(getString(R.string.event_info_tickets_reserved, tickets));
        buyTicketPanel.setVisibility(canBuy ? View.VISIBLE : View.GONE);
        buyTicketsDivider.setVisibility(tickets > 0 && canBuy ? View.VISIBLE : View.GONE);
        // A positive minimum price is shown as a "from" price; zero or less uses the plain label.
        buyTicketsTextView.setText(event.getTicketMinPrice() > 0
                ? getString(R.string.event_info_buy_tickets_from, UIUtils.formatPrice(event.getTicketMinPrice()))
                : getString(R.string.event_info_buy_tickets));

        personalEventAttendingQuestionPanel.setVisibility(invited ? View.VISIBLE : View.GONE);
        String status = event.getAttendingStatus();
        // Status matches ignore case; a null status marks none of the three buttons.
        markAnswer(personalEventGoingButton, EventDetailsAsyncFunctions.RSVP_GOING.equalsIgnoreCase(status));
        markAnswer(personalEventMaybeGoingButton, EventDetailsAsyncFunctions.RSVP_MAYBE.equalsIgnoreCase(status));
        markAnswer(personalEventNotGoingButton, EventDetailsAsyncFunctions.RSVP_NOT_GOING.equalsIgnoreCase(status));
    }

    private void markAnswer(TextView button, boolean chosen) {
        // The chosen answer gets the app's primary colour as background with white text; the
        // others get a transparent background (colour 0) and primary-coloured text.
        int primary = ColorsPicker.getInstance().getPrimaryAppColor();
        button.setSelected(chosen);
        button.setBackgroundColor(chosen ? primary : 0);
        button.setTextColor(chosen ? getResources().getColor(R.color.white) : primary);
    }

    private void showClassPanels() {
        // Textbook and LMS links only count for class events; the survey needs both the flag and a
        // survey id.
        ClassData classData = event.isClassEvent() ? event.getClassData() : null;
        boolean textbooks = classData != null && !TextUtils.isEmpty(classData.getTextbookUrl());
        boolean lms = classData != null && !TextUtils.isEmpty(classData.getLmsUrl());
        boolean survey = event.hasSurvey() && !TextUtils.isEmpty(event.getSurveyId());
        textbooksPanel.setVisibility(textbooks ? View.VISIBLE : View.GONE);
        lmsPanel.setVisibility(lms ? View.VISIBLE : View.GONE);
        surveyPanel.setVisibility(survey ? View.VISIBLE : View.GONE);
        // A line separates two shown panels of the row.
        textbooksVerticalLine.setVisibility(textbooks && (lms || survey) ? View.VISIBLE : View.GONE);
        // Example: with textbooks and survey shown and LMS hidden, the textbooks line shows and
        // the LMS line hides, leaving one line between the two; the survey line never shows, since
        // nothing is checked after it.
        lmsVerticalLine.setVisibility(lms && survey ? View.VISIBLE : View.GONE);
        surveyVerticalLine.setVisibility(View.GONE);

        // A non-empty calendar shows the calendar row with its name; onExtraClassPanelPressed
        // opens that calendar.
        boolean calendar = event.getCalendar() != null && !event.getCalendar().isEmpty();
        extraClassPanel.setVisibility(calendar ? View.VISIBLE : View.GONE);
        extraClassDivider.setVisibility(calendar ? View.VISIBLE : View.GONE);
        if (calendar) {
            eventCalendarName.setText(event.getCalendar().getName());
        }
    }

    private void showPlace() {
        Place place = event.getPlace();
        boolean hasPlace = place != null && !place.isEmpty();
        // The map and the directions row need exactly two coordinates; a place without them shows
        // only its text.
        boolean located = hasPlace && place.getLocation() != null && place.getLocation().length == 2;
        eventLocationPanel.setVisibility(hasPlace ? View.VISIBLE : View.GONE);
        mapView.setVisibility(located ? View.VISIBLE : View.GONE);
        eventDirectionPanel.setVisibility(located ? View.VISIBLE : View.GONE);
        if (hasPlace) {
            String address = place.getAddress();
            // The room goes after the name, as the agenda rows show it.
            String name = TextUtils.isEmpty(place.getRoomName()) ? place.getName() : place.getName() + ", " + place.getRoomName();
            // The address goes on a second line unless it is empty or equal to the place name; a
            // place named N with room R and a distinct address therefore shows "N, R" and then the
            // address.
            eventLocationTextView.setText(TextUtils.isEmpty(address) || address.equals(place.getName())
                    ? name : name + "\n" + address);
        }
    }

    private void showReminder() {
        // Returns while the view is absent; setUIValues calls it again once the view is drawn.
        if (eventAlertTextView == null) {
            return;
        }
        String[] options = getResources().getStringArray(R.array.reminder_options);
        // Row 0 means no reminder; the loop looks for the reminder's minutes in REMINDER_TYPES
        // from row 1, so type 15 picks row 2, while a null reminder or an unknown type stays on
        // row 0.
        int row = 0;
        for (int i = 1; reminder != null && i < REMINDER_TYPES.length; i++) {
            if (REMINDER_TYPES[i] == reminder.getType()) {
                row = i;
            }
        }
        eventAlertTextView.setText(options[row]);
    }

    /**
     * The group the event belongs to, a Facebook origin, or the Google calendar it was read from.
     */
    private void showSource() {
        String source = null;
        String picture = null;
        // Sources are tried in order: the event's group with its picture, then the external source
        // constant, then the Google calendar name; only the group supplies a picture.
        if (event.getList() != null && !event.getList().isEmpty()) {
            source = event.getList().getName();
            picture = event.getList().getPictureUrl();
        } else if (Event.FACEBOOK_EXTERNAL_SOURCE.equals(event.getExternalSource())) {
            source = getString(R.string.event_info_source_facebook);
        } else if (event.isValvilorGoogleEvent()) {
            source = event.getGoogleCalendarName();
        }
        eventSourcePanel.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        eventSourceTextView.setText(source);
        eventSourceImageView.setVisibility(TextUtils.isEmpty(picture) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(picture)) {
            UIUtils.loadHTTPImageUrl(getActivity(), eventSourceImageView, picture);
        }
    }

    /**
     * Faces of up to three attendees and a "+n" badge for the rest; the names of the people
     * invited to a personal event; who invited the user.
     */
    private void showPeople() {
        String invitors = event.getInvitorNames();
        // The invited-by text is set even when there are no invitors, but its panel and divider
        // hide in that case.
        invitedByPanel.setVisibility(TextUtils.isEmpty(invitors) ? View.GONE : View.VISIBLE);
        invitedByDivider.setVisibility(TextUtils.isEmpty(invitors) ? View.GONE : View.VISIBLE);
        eventInvitedByTextView.setText(getString(R.string.event_info_invited_by, invitors));

        attendeesContainer.removeAllViews();
        List<Subscriber> faces = event.getDisplayedAttendeesUsers();
        int shown = 0;
        // shown advances with i, so it ends at the smaller of the face count and MAX_FACES; with 7
        // attendees and 5 faces, 3 faces are drawn and the badge gets 4.
        for (int i = 0; faces != null && i < faces.size() && shown < MAX_FACES; i++, shown++) {
            ImageView face = UIUtils.getRoundedImage(getActivity(), false);
            // A face without a usable image URL still takes its place as an empty round image.
            if (faces.get(i).getImage() != null && !TextUtils.isEmpty(faces.get(i).getImage().getValidUrl())) {
                UIUtils.loadHTTPImageUrl(getActivity(), face, faces.get(i).getImage().getValidUrl());
            }
            attendeesContainer.addView(face);
        }
        int others = event.getAttendantsCount() - shown;
        if (others > 0) {
            attendeesContainer.addView(UIUtils.createRoundedPanelWithLabel(getActivity(), others));
        }
        // The attendee row hides for the app's personal events even with a positive count; those
        // events list invited names below instead.
        boolean attendees = event.getAttendantsCount() > 0 && !event.isValvilorPersonalEvent();
        attendeePanel.setVisibility(attendees ? View.VISIBLE : View.GONE);

        personalAttendeesContainer.removeAllViews();
        List<Attendee> invited = event.isValvilorPersonalEvent() ? event.getAttendeesList() : null;
        // Each invited person becomes a plain TextView with their name, and the list is rebuilt on
        // every draw after removeAllViews.
        for (int i = 0; invited != null && i < invited.size(); i++) {
            TextView name = new TextView(getActivity());
            name.setText(invited.get(i).getName());
            personalAttendeesContainer.addView(name);
        }
        boolean personalPeople = invited != null && !invited.isEmpty();
        personalEventInvitePeoplePanel.setVisibility(personalPeople ? View.VISIBLE : View.GONE);
        personalAttendeePanel.setVisibility(personalPeople ? View.VISIBLE : View.GONE);
        // The vertical line between the two attendee panels shows only when both panels do.
        attendeeVerticalLine.setVisibility(attendees && personalPeople ? View.VISIBLE : View.GONE);
    }

    private static Date date(String iso) {
        try {
            // Empty or null text gives null without parsing; of the parser's failures, only
            // IllegalArgumentException is caught.
            return TextUtils.isEmpty(iso) ? null : DateUtils.ISO8601toDateTime(iso).toDate();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A class time: an ISO time stamp shown as "h:mm a", anything else as it is.
     */
    private static String time(String text) {
        Date date = date(text);
        // Text that is not an ISO time stamp passes through unchanged, and null becomes empty.
        return date == null ? (text == null ? "" : text) : new SimpleDateFormat("h:mm a", Locale.getDefault()).format(date);
    }

    // ------------------------------------------------------------------------------------ ANSWERS

    void onEventActionButtonPressed() {
        // The plain attend button sends an empty RSVP value along with the current attending flag;
        // a cancelled event sends nothing.
        if (event != null && !event.isCancelled()) {
            answer(event.isAttending(), "");
        }
    }

    void onGoingButtonClicked() {
        // Each RSVP choice goes through answer() with the current attending flag and its own
        // status constant.
        answer(event.isAttending(), EventDetailsAsyncFunctions.RSVP_GOING);
    }

    void onNotGoingButtonClicked() {
        answer(event.isAttending(), EventDetailsAsyncFunctions.RSVP_NOT_GOING);
    }

    void onMaybeGoingButtonClicked() {
        answer(event.isAttending(), EventDetailsAsyncFunctions.RSVP_MAYBE);
    }

    /**
     * One answer at a time; the answer comes back through onEventLoadingSuccess and
     * onAttendActionComplete.
     */
    private void answer(boolean attending, String rsvp) {
        // A second answer given while one is running is dropped, not queued.
        if (attendEventTask != null && attendEventTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Without a network only a toast shows and no task starts, so the progress bar stays
        // hidden.
        if (!ValvilorApplication.isNetworkAvailable()) {
            Toast.makeText(getActivity(), R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar shown here is hidden again in onAttendActionComplete.
        attendingProgressBar.setVisibility(View.VISIBLE);
        attendEventTask = new EventDetailsAsyncFunctions.AttendEventTask(event.getEventId(), attending, this, rsvp);
        attendEventTask.execute();
    }

    @Override
    public void onEventLoadingSuccess(Event event) {
        // Redraws with the event returned by the task; the result is ignored once the fragment is
        // detached.
        if (event != null && isAdded()) {
            reload(event);
        }
    }

    @Override
    public void onAttendActionComplete(boolean isSucceed, String attendingStatus) {
        // Returns when the fragment is detached or its views are released, so a late callback does
        // not touch them.
        if (!isAdded() || attendingProgressBar == null) {
            return;
        }
        attendingProgressBar.setVisibility(View.GONE);
        // On failure the status string carries the message to show; an empty one shows nothing.
        if (!isSucceed && !TextUtils.isEmpty(attendingStatus)) {
            Toast.makeText(getActivity(), attendingStatus, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------------------------ PANELS

    void onBuyTicketsClicked() {
        Intent intent = new Intent(getActivity(), CreateTicketOrderActivity.class);
        intent.putExtra(CreateTicketOrderActivity.EXTRA_PARAM_EVENT, event);
        // Started from the activity, so the result and TICKETS_REQUEST_CODE reach the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, TICKETS_REQUEST_CODE);
    }

    void onViewBoughtTicketsClicked() {
        Intent intent = new Intent(getActivity(), BoughtTicketsActivity.class);
        // The event id travels under the plain key "eventId".
        intent.putExtra("eventId", event.getEventId());
        getActivity().startActivityForResult(intent, TICKETS_REQUEST_CODE);
    }

    void onEventAlertPanelPressed() {
        if (event == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SetReminderActivity.class);
        intent.putExtra(SetReminderActivity.START_TIME_INTENT_EXTRA, event.getStartTime());
        intent.putExtra(SetReminderActivity.EVENT_ID_INTENT_EXTRA, event.getEventId());
        intent.putExtra(SetReminderActivity.EVENT_NAME_INTENT_EXTRA, event.getName());
        // -1 is sent when no reminder is stored, and the place name is empty when there is no
        // place.
        intent.putExtra(SetReminderActivity.REMINDER_TYPE_INTENT_EXTRA, reminder != null ? reminder.getType() : -1);
        intent.putExtra(SetReminderActivity.LOCATION_INTENT_EXTRA, event.getPlace() != null ? event.getPlace().getName() : "");
        // Started without a result; onResume rereads the stored reminder on return.
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Asks how to get there; the host activity hands the choice back through openDirections().
     */
    void onEventDirectionsPanelPressed() {
        new DirectionsDialogFragment().show(getFragmentManager(), DirectionsDialogFragment.class.getName());
    }

    /**
     * Turn-by-turn directions to the event's place in the maps app.
     */
    public void openDirections() {
        // Both coordinates are required; otherwise only a warning toast shows.
        double[] location = event != null && event.getPlace() != null ? event.getPlace().getLocation() : null;
        if (location == null || location.length != 2) {
            Toast.makeText(getActivity(), R.string.event_details_no_location_warning_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // The navigation URI puts the two coordinates after "q=", separated by a comma; when no
        // app can handle it, a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + location[0] + "," + location[1]));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.event_info_no_directions_app, Toast.LENGTH_SHORT).show();
        }
    }

    void onSurveyPanelPressed() {
        Intent intent = new Intent(getActivity(), QuestionsActivity.class);
        intent.putExtra(QuestionsActivity.SURVEY_ID_INTENT_EXTRA, event.getSurveyId());
        // Opens the survey as a standard, non-custom one; the result goes to the host activity
        // under SURVEY_REQUEST_CODE.
        intent.putExtra(QuestionsActivity.QUESTION_TYPE_INTENT_EXTRA, "survey");
        intent.putExtra(QuestionsActivity.CUSTOM_SURVEY_INTENT_EXTRA, false);
        getActivity().startActivityForResult(intent, SURVEY_REQUEST_CODE);
    }

    void onTextbooksPanelPressed() {
        // Reads the class data directly; showClassPanels shows this panel only when a textbook URL
        // is present.
        EmbeddedBrowserActivity.start(getActivity(), getString(R.string.event_info_textbooks), event.getClassData().getTextbookUrl());
    }

    void onLMSPanelPressed() {
        EmbeddedBrowserActivity.start(getActivity(), getString(R.string.event_info_lms), event.getClassData().getLmsUrl());
    }

    void onExtraClassPanelPressed() {
        CalendarDetailsActivity.start(getActivity(), event.getCalendar());
    }

    void onEventSourcePanelPressed() {
        // Follows the same order as showSource: the group first, otherwise the external link in
        // the embedded browser; a Google calendar source opens nothing.
        if (event.getList() != null && !event.getList().isEmpty()) {
            GroupDetailsActivity.start(getActivity(), event.getList());
        } else if (!TextUtils.isEmpty(event.getFacebookLink())) {
            EmbeddedBrowserActivity.start(getActivity(), event.getName(), event.getFacebookLink());
        }
    }

    void onInvitedToEventByPanelPressed() {
        // Opens the same attendee list as the attendee panel.
        AttendeesListActivity.start(getActivity(), event);
    }
}
