/*
 * Shows a translucent full-screen dialog whose sheet slides up with archive and, only when the
 * announcement has an event, the three RSVP answers with the current one selected. Every click
 * handled by onClick first starts the chosen server task, then slides the sheet out and dismisses
 * it. The task results can arrive after the dialog is gone, so the callbacks use the application
 * context and the target fragment captured in onCreateDialog.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.asynctasks.EventDetailsAsyncFunctions;
import com.valvilor.src.services.asynctasks.ReadAnnouncementTask;
import com.valvilor.src.ui.fragments.home.AnnouncementsMainFragment;

/**
 * The menu of one row of the announcements tab: archive it, or answer the event it is about
 * (going, maybe, not going). The sheet closes at once; the call runs on and an archived row is
 * taken out of the target AnnouncementsMainFragment. A failed call shows its message.
 */
public class AnnouncementOptionsDialog extends DialogFragment implements
        ReadAnnouncementTask.OnReadAnnouncementCallbacks, EventDetailsAsyncFunctions.EventAttendingCallBack {

    /**
     * Argument keys. A missing position is read as -1.
     */
    private static final String ARG_ANNOUNCEMENT = "announcement";
    private static final String ARG_POSITION = "position";
    /**
     * How long the sheet slides out before the dialog goes.
     */
    private static final int SLIDE_OUT_MILLIS = 300;

    /**
     * ButterKnife fills these views in onCreateDialog, and ButterKnife.unbind clears them in
     * onDestroyView.
     */
    View animatedView;
    TextView archiveTv;
    TextView notGoingTV;
    TextView maybeTv;
    TextView goingTv;

    private Announcement announcement;
    private int position;
    /**
     * The application context outlives the dialog's activity, so toasts from late task callbacks
     * still have a context to use.
     */
    private Context appContext;
    /**
     * Stays null when no target was set or the target is another fragment type; a successful
     * archive then updates no list.
     */
    private AnnouncementsMainFragment announcementsFragment;

    public static AnnouncementOptionsDialog newInstance(Announcement announcement, int position) {
        AnnouncementOptionsDialog dialog = new AnnouncementOptionsDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ANNOUNCEMENT, announcement);
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        announcement = getArguments().getParcelable(ARG_ANNOUNCEMENT);
        position = getArguments().getInt(ARG_POSITION, -1);
        appContext = getActivity().getApplicationContext();
        Fragment target = getTargetFragment();
        if (target instanceof AnnouncementsMainFragment) {
            announcementsFragment = (AnnouncementsMainFragment) target;
        }

        // The translucent theme plus the semi-transparent background dims the screen behind the
        // sheet.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().setBackgroundDrawableResource(R.color.semi_transparent);
        dialog.setContentView(R.layout.dialog_announcement_options);
        ButterKnife.bind(this, dialog);

        Event event = announcement == null ? null : announcement.getEvent();
        // With no event, the three answer views are GONE and only archive can be tapped.
        int answers = event == null ? View.GONE : View.VISIBLE;
        goingTv.setVisibility(answers);
        maybeTv.setVisibility(answers);
        notGoingTV.setVisibility(answers);
        if (event != null) {
            String status = event.getAttendingStatus();
            // The status is compared ignoring case, so each answer is selected only on a match; a
            // null or unknown status selects none.
            goingTv.setSelected(EventDetailsAsyncFunctions.RSVP_GOING.equalsIgnoreCase(status));
            maybeTv.setSelected(EventDetailsAsyncFunctions.RSVP_MAYBE.equalsIgnoreCase(status));
            notGoingTV.setSelected(EventDetailsAsyncFunctions.RSVP_NOT_GOING.equalsIgnoreCase(status));
        }
        animatedView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up));
        return dialog;
    }

    void onClick(View view) {
        if (announcement != null) {
            // Views are matched by identity against the bound fields.
            if (view == archiveTv) {
                new ReadAnnouncementTask(this, true).execute(announcement.getAnnouncementId());
            } else if (view == goingTv) {
                answer(EventDetailsAsyncFunctions.RSVP_GOING);
            } else if (view == maybeTv) {
                answer(EventDetailsAsyncFunctions.RSVP_MAYBE);
            } else if (view == notGoingTV) {
                answer(EventDetailsAsyncFunctions.RSVP_NOT_GOING);
            }
        }
        // close runs after every click, even with no announcement, while any started task keeps
        // running on its own.
        close();
    }

    private void answer(String rsvp) {
        Event event = announcement.getEvent();
        // Only reachable with an event, because the answer views are hidden without one. The
        // event's current attending flag is sent along with the new answer.
        new EventDetailsAsyncFunctions.AttendEventTask(event.getEventId(), event.isAttending(), this, rsvp).execute();
    }

    private void close() {
        animatedView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out));
        // Dismissal waits for the slide-out animation. The fragment-manager check skips it if the
        // fragment was already removed, and the state-loss variant avoids an exception if the
        // activity saved its state meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }
        }, SLIDE_OUT_MILLIS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onReadAnnouncementSuccess(Announcement archived) {
        if (announcementsFragment != null) {
            // The position from the arguments tells the list which row to drop.
            announcementsFragment.onAnnouncementArchived(position);
        }
    }

    @Override
    public void onReadAnnouncementFailure(String errorMessage) {
        showError(errorMessage);
    }

    /**
     * This dialog does not load events, so nothing happens here.
     */
    @Override
    public void onEventLoadingSuccess(Event event) {
    }

    @Override
    public void onAttendActionComplete(boolean isSucceed, String attendingStatus) {
        // On failure attendingStatus carries the error text; a success needs no action because the
        // sheet is already closing.
        if (!isSucceed) {
            showError(attendingStatus);
        }
    }

    private void showError(String message) {
        // Empty messages are dropped rather than shown as blank toasts.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
