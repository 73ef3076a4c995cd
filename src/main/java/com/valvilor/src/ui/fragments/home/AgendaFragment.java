/*
 * Keeps two flags, showingReminders and weekCalendarVisible, and redraws the header, arrow and the
 * two views from them in showCurrentView. The agenda itself lives in a child AgendaMonthFragment,
 * always found again by its tag, which reports the day in view through onVisibleDateChanged. The
 * reminders list is filled from the EventsController map. Saves, syncs and done-toggles all end by
 * reloading whichever of the two is present.
 */
package com.valvilor.src.ui.fragments.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.CreateReminderActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.ui.adapters.agenda.AgendaRemindersAdapter;
import com.valvilor.src.ui.fragments.dialogs.ReminderDialog;
import com.valvilor.src.ui.viewholders.ReminderEventItemVH;
import com.tonicartos.superslim.LayoutManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The agenda tab. Its header shows the month of the day in view; tapping the header folds the
 * week strip away or back, and the icon at its right switches between the day-by-day agenda
 * (AgendaMonthFragment) and the list of personal reminders. The home screen hands it the end of
 * each agenda sync.
 */
public class AgendaFragment extends Fragment implements HomeActivity.LoadAgendaAllEventsCallback,
        AgendaMonthFragment.VisibleDateListener, ReminderEventItemVH.ReminderEventItemListener {

    public static final String TAG = AgendaFragment.class.getName();

    ImageView mCurrentAgendaIcon;
    ImageView arrowIndicator;
    TextView currentDateView;

    private View monthContainer;
    private RecyclerView remindersList;
    private View remindersEmptyView;
    private AgendaRemindersAdapter remindersAdapter;
    /**
     * False shows the agenda, true shows the reminders list.
     */
    private boolean showingReminders;
    /**
     * Starts true; the arrow is turned 180 degrees while the strip shows and 0 while it is folded.
     */
    private boolean weekCalendarVisible = true;
    /**
     * The creation day, used until the month fragment has a selection of its own.
     */
    private Date currentTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the time key in them, the agenda opens on the current
        // moment.
        long time = getArguments() != null ? getArguments().getLong(HomeActivity.EXTRA_CURRENT_TIME_KEY, System.currentTimeMillis())
                : System.currentTimeMillis();
        currentTime = new Date(time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);
        ButterKnife.bind(this, view);
        monthContainer = view.findViewById(R.id.agenda_month_container);
        remindersList = view.findViewById(R.id.agenda_reminders_list);
        remindersEmptyView = view.findViewById(R.id.agenda_reminders_empty);
        remindersAdapter = new AgendaRemindersAdapter(getActivity(), this);
        remindersList.setLayoutManager(new LayoutManager(getActivity()));
        remindersList.setAdapter(remindersAdapter);

        // The child fragment manager keeps the month fragment when this view is recreated, so it
        // is added only when the tag lookup finds nothing; adding it every time would stack a
        // second copy.
        if (getMonthFragment() == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.agenda_month_container, AgendaMonthFragment.newInstance(currentTime), AgendaMonthFragment.TAG)
                    .commit();
        }
        // Reapplies the current flags, so a recreated view shows the same view it showed before.
        showCurrentView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * current_agenda_view switches agenda and reminders; collapse_area folds the week strip.
     */
    void onClick(View view) {
        if (view.getId() == R.id.current_agenda_view) {
            showingReminders = !showingReminders;
            showCurrentView();
        } else {
            weekCalendarVisible = !weekCalendarVisible;
            AgendaMonthFragment monthFragment = getMonthFragment();
            if (monthFragment != null) {
                monthFragment.setWeekCalendarVisible(weekCalendarVisible);
            }
            // Only the arrow changes here; the rest of the header stays as it is while the strip
            // folds.
            arrowIndicator.setRotation(weekCalendarVisible ? 180 : 0);
        }
    }

    private void showCurrentView() {
        monthContainer.setVisibility(showingReminders ? View.GONE : View.VISIBLE);
        remindersList.setVisibility(showingReminders ? View.VISIBLE : View.GONE);
        mCurrentAgendaIcon.setImageResource(showingReminders ? android.R.drawable.ic_menu_agenda : android.R.drawable.ic_menu_month);
        // INVISIBLE keeps the arrow's space in the header, so the title does not shift when
        // switching views.
        arrowIndicator.setVisibility(showingReminders ? View.INVISIBLE : View.VISIBLE);
        arrowIndicator.setRotation(weekCalendarVisible ? 180 : 0);
        if (showingReminders) {
            // The header shows a fixed title here instead of a month, and onVisibleDateChanged
            // leaves it alone while this flag is set.
            currentDateView.setText(R.string.agenda_reminders_title);
            reloadReminders();
        } else {
            remindersEmptyView.setVisibility(View.GONE);
            // Goes through getCurrentTime so the header shows the month the agenda has scrolled
            // to, not the creation day.
            onVisibleDateChanged(getCurrentTime());
        }
    }

    private void reloadReminders() {
        remindersAdapter.setItems(EventsController.getInstance().getEventsMap());
        // The empty view shows only when the reminders view is up and the adapter holds no rows.
        remindersEmptyView.setVisibility(showingReminders && remindersAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private AgendaMonthFragment getMonthFragment() {
        return (AgendaMonthFragment) getChildFragmentManager().findFragmentByTag(AgendaMonthFragment.TAG);
    }

    /**
     * The day at the top of the agenda (the day given at creation until the agenda is shown).
     */
    public Date getCurrentTime() {
        AgendaMonthFragment monthFragment = getMonthFragment();
        return monthFragment != null && monthFragment.getSelectedDate() != null ? monthFragment.getSelectedDate() : currentTime;
    }

    /**
     * Redraws both views from the agenda store, e.g. after an event or reminder was saved.
     */
    public void refreshCurrentSelectedFragment() {
        AgendaMonthFragment monthFragment = getMonthFragment();
        if (monthFragment != null) {
            monthFragment.reload();
        }
        // The adapter is null until the view is first made; then the reminders are read when the
        // view is shown instead.
        if (remindersAdapter != null) {
            reloadReminders();
        }
    }

    @Override
    public void onAgendaEventsLoadComplete(boolean newDataFetched, String serviceError) {
        // Runs after every sync, so the pull-to-refresh spinner stops even when nothing new came.
        AgendaMonthFragment monthFragment = getMonthFragment();
        if (monthFragment != null) {
            monthFragment.onSyncFinished();
        }
        // The views are reloaded only when the sync brought new data.
        if (newDataFetched) {
            refreshCurrentSelectedFragment();
        }
        // The error is shown only while attached, since a toast needs the activity as its context.
        if (!TextUtils.isEmpty(serviceError) && getActivity() != null) {
            Toast.makeText(getActivity(), serviceError, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVisibleDateChanged(Date date) {
        if (currentDateView != null && !showingReminders) {
            // The pattern gives the full month name followed by the four-digit year in the device
            // locale.
            currentDateView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date));
        }
    }

    @Override
    public void onEditClick(Event event) {
        CreateReminderActivity.start(getActivity(), event);
    }

    @Override
    public void onMarkDoneClick(final Event event, int position) {
        // The done state is flipped, and the callback then updates that one reminder row and
        // reloads the agenda, so both views agree.
        ReminderDialog.setDone(event, !event.isDone(), new Runnable() {
            @Override
            public void run() {
                if (remindersAdapter != null) {
                    remindersAdapter.updateItem(event);
                }
                AgendaMonthFragment monthFragment = getMonthFragment();
                if (monthFragment != null) {
                    monthFragment.reload();
                }
            }
        });
    }
}
