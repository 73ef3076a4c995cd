/*
 * Shows one reminder by id, preferring the copy held by EventsController and falling back to the
 * name and start time passed as arguments. The button flips the done flag through the static
 * setDone, which calls the reminders service and, only after the call succeeds, writes the new
 * state into the stored event and the controller before running the caller's callback. The dialog
 * then closes, and closing finishes a hosting ReminderDialogActivity. The public setDone needs no
 * dialog instance.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.CreateReminderActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.RemindersService;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A personal reminder that came due (or was picked from search): its time and name, with "mark
 * done" and "edit". Inside ReminderDialogActivity, closing the dialog closes the activity too.
 */
public class ReminderDialog extends DialogFragment {

    public static final String TAG = ReminderDialog.class.getName();

    private static final String ARG_EVENT_ID = "event_id";
    private static final String ARG_EVENT_NAME = "event_name";
    private static final String ARG_START_TIME = "start_time";

    TextView eventTimeTv;
    TextView titleTv;
    Button markDoneBtn;

    /**
     * The stored reminder, or null when this device does not hold it (deleted meanwhile).
     */
    private Event reminder;

    /**
     * The name and start time are shown only when eventId is null or the controller holds no event
     * with that id.
     */
    public static ReminderDialog newInstance(String eventId, String eventName, String startTime) {
        ReminderDialog dialog = new ReminderDialog();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_ID, eventId);
        args.putString(ARG_EVENT_NAME, eventName);
        args.putString(ARG_START_TIME, startTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_reminder, container, false);
        ButterKnife.bind(this, view);

        String eventId = getArguments().getString(ARG_EVENT_ID);
        // This must be assigned before formatTime runs, because formatTime reads the field to
        // decide whether the reminder is all-day.
        reminder = eventId == null ? null : EventsController.getInstance().getEventById(eventId);
        titleTv.setText(reminder != null ? reminder.getName() : getArguments().getString(ARG_EVENT_NAME));
        eventTimeTv.setText(formatTime(reminder != null ? reminder.getStartTime() : getArguments().getString(ARG_START_TIME)));
        // The label names the opposite of the current state, which is the state a click requests;
        // an unknown reminder reads as not done.
        markDoneBtn.setText(reminder != null && reminder.isDone() ? R.string.mark_not_done : R.string.mark_done);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    void onMarkDoneClick() {
        if (reminder == null) {
            // A reminder missing from the device cannot be toggled. dismissAllowingStateLoss also
            // works after the activity has saved its state, where plain dismiss would throw.
            Toast.makeText(getActivity(), R.string.reminder_not_found, Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
            return;
        }
        // The button stays disabled while the request runs, so a second tap sends nothing. Each
        // callback re-enables it if the dialog is still open.
        markDoneBtn.setEnabled(false);
        setDone(reminder, !reminder.isDone(), new Runnable() {
            @Override
            public void run() {
                // The answer can arrive after the fragment has left its activity. It is dismissed
                // only while still added.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                } else if (markDoneBtn != null) {
                    markDoneBtn.setEnabled(true);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (markDoneBtn != null) {
                    markDoneBtn.setEnabled(true);
                }
            }
        });
    }

    void onEditClick() {
        if (reminder != null) {
            CreateReminderActivity.start(getActivity(), reminder);
        }
        // With no stored reminder, edit just closes the dialog.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // Other hosts are left open.
        if (activity instanceof ReminderDialogActivity) {
            activity.finish();
        }
    }

    /**
     * "Friday, May 3 · 2:05 PM"; all-day reminders have no time of day.
     */
    private String formatTime(String startTime) {
        try {
            // Bad or missing start text makes ISO8601 throw, and the time line is then blank.
            // Locale.US keeps the day and month names in English on every device.
            Date start = ISO8601.toCalendar(startTime).getTime();
            boolean allDay = reminder != null && reminder.isAllDay();
            return new SimpleDateFormat(allDay ? "EEEE, MMMM d" : "EEEE, MMMM d · h:mm a", Locale.US).format(start);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Marks a reminder done or not done on the server; once it agrees, the stored copy follows
     * (which also drops or re-arms its alarm) and onSaved runs. A failed call leaves everything as
     * it was (the HTTP error is already shown by the callback).
     */
    public static void setDone(final Event reminder, final boolean done, final Runnable onSaved) {
        // This form passes no failure hook, so the caller's onSaved simply never runs when the
        // call fails.
        setDone(reminder, done, onSaved, null);
    }

    private static void setDone(final Event reminder, final boolean done, final Runnable onSaved,
                                final Runnable onFailed) {
        RemindersService service = ApiBuilder.getInstance().obtainRemindersService();
        // The target state picks the endpoint: true calls markDone, false calls markUndone.
        Call<Void> call = done ? service.markDone(reminder.getEventId()) : service.markUndone(reminder.getEventId());
        call.enqueue(new ApiBuilder.CancelableCallback<Void>() {
            @Override
            protected void success(Response<Void> response) {
                EventsController controller = EventsController.getInstance();
                Event stored = controller.getEventById(reminder.getEventId());
                // The controller's stored copy is changed when one exists. Otherwise the passed
                // reminder is used.
                Event event = stored != null ? stored : reminder;
                event.setDone(done);
                // doneAt records the moment the server agreed, and undoing clears it.
                event.setDoneAt(done ? DateUtils.convertDateToText(new Date(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ") : null);
                // The passed object is updated too, so the caller's copy matches even when a
                // different stored instance was saved.
                reminder.setDone(done);
                // The event is persisted first, then placed in the controller's in-memory set.
                controller.addAgendaEventToRealm(event);
                controller.addEventToController(event);
                if (onSaved != null) {
                    onSaved.run();
                }
            }

            @Override
            protected void failure(Throwable t) {
                // Other failures, such as no connection, get the network toast. It uses the
                // application context because this static path has no fragment to use.
                if (!(t instanceof HttpCodeFailureException)) {
                    Toast.makeText(ValvilorApplication.getInstance(),
                            R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
                }
                if (onFailed != null) {
                    onFailed.run();
                }
            }
        });
    }
}
