package com.valvilor.src.ui.fragments.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvilor.src.R;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.CreateReminderActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.adapters.agenda.AgendaMonthEventsEndlessAdapter;
import com.valvilor.src.ui.adapters.agenda.AgendaWeekCalendarAdapter;
import com.valvilor.src.ui.fragments.dialogs.ReminderDialog;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.Settings;
import com.tonicartos.superslim.LayoutManager;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * The agenda as one endless list of days (a header per day, then its events and reminders, or an
 * empty row) under a strip of days a week wide. Tapping a day in the strip scrolls the list to it;
 * scrolling the list moves the strip's selection along. Pulling the list down syncs the agenda.
 */
public class AgendaMonthFragment extends Fragment implements AgendaMonthEventsEndlessAdapter.AdapterListener {

    public static final String TAG = AgendaMonthFragment.class.getName();

    /**
     * Told when the day at the top of the list changes.
     */
    public interface VisibleDateListener {
        void onVisibleDateChanged(Date date);
    }

    private RecyclerView weekCalendarView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AgendaWeekCalendarAdapter weekCalendarAdapter;
    private LinearLayoutManager weekCalendarLayoutManager;
    private AgendaMonthEventsEndlessAdapter adapter;

    /**
     * Normalized day shown at the top of the list.
     */
    private Date selectedDate;

    public static AgendaMonthFragment newInstance(Date date) {
        AgendaMonthFragment fragment = new AgendaMonthFragment();
        Bundle args = new Bundle();
        args.putLong(HomeActivity.EXTRA_CURRENT_TIME_KEY, date.getTime());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = savedInstanceState != null ? savedInstanceState.getLong(HomeActivity.EXTRA_CURRENT_TIME_KEY)
                : getArguments() != null ? getArguments().getLong(HomeActivity.EXTRA_CURRENT_TIME_KEY, System.currentTimeMillis())
                : System.currentTimeMillis();
        selectedDate = DateUtils.normalizedDate(new Date(time));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_month, container, false);
        weekCalendarView = view.findViewById(R.id.week_calendar);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        initializeAgendaWeekCalendar();

        adapter = new AgendaMonthEventsEndlessAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                onListScrolled();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String lastSyncedAt = Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "");
                SyncAgendaService.loadAgendaEvents(getActivity(), lastSyncedAt);
            }
        });
        reload();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(HomeActivity.EXTRA_CURRENT_TIME_KEY, selectedDate.getTime());
    }

    private void initializeAgendaWeekCalendar() {
        weekCalendarAdapter = new AgendaWeekCalendarAdapter(getActivity());
        weekCalendarLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        weekCalendarView.setLayoutManager(weekCalendarLayoutManager);
        weekCalendarView.setAdapter(weekCalendarAdapter);
        weekCalendarAdapter.setSelectedPosition(selectedDate);
        // The strip is a RecyclerView, which has no item clicks: each cell gets a click listener
        // when it is attached, reporting like an AdapterView would.
        final AdapterView.OnItemClickListener onItemClickListener = WeekCalendarDayClickListener.create(this);
        weekCalendarView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = weekCalendarView.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onItemClick(null, v, position, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        weekCalendarView.post(WeekCalendarScrollRunnable.create(this));
    }

    /**
     * A day tapped in the week strip: it becomes the selection and the list scrolls to it.
     */
    void onWeekCalendarDayClick(AdapterView adapterView, View view, int position, long id) {
        weekCalendarAdapter.onItemClick(weekCalendarView, view, position);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, position - AgendaWeekCalendarAdapter.POSITION_INITIAL_OFFSET);
        selectedDate = DateUtils.normalizedDate(calendar.getTime());
        scrollListToSelectedDate();
        notifyVisibleDate();
    }

    /**
     * Brings the week of the selected day into the strip, first day of the week at the left.
     */
    void scrollWeekCalendarToSelectedDate() {
        int position = weekCalendarAdapter.getFirstVisibleItemPositionWithRespectToSelectedDate();
        if (position >= 0) {
            weekCalendarLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * Reads the agenda again from the in-memory store and keeps the selected day at the top.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        adapter.setItems(EventsController.getInstance().getEventsMap());
        weekCalendarAdapter.notifyDataSetChanged();
        scrollListToSelectedDate();
    }

    public void onSyncFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * Shows or hides the week strip.
     */
    public void setWeekCalendarVisible(boolean visible) {
        if (weekCalendarView != null) {
            weekCalendarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void scrollListToSelectedDate() {
        int position = adapter.getHeaderPositionByDate(selectedDate);
        recyclerView.scrollToPosition(position >= 0 ? position : AgendaMonthEventsEndlessAdapter.MIN_DATE_INITIAL_POSITION);
    }

    /**
     * The day of the row at the top of the list becomes the selection when it changed.
     */
    private void onListScrolled() {
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        Object item = position == RecyclerView.NO_POSITION ? null : adapter.getItemAt(position);
        Date date = null;
        if (item instanceof Date) {
            date = (Date) item;
        } else if (item instanceof Event) {
            try {
                date = ISO8601.toCalendar(((Event) item).getStartTime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (date != null && !DateUtils.sameDay(date, selectedDate)) {
            selectedDate = DateUtils.normalizedDate(date);
            weekCalendarAdapter.setSelectedPosition(selectedDate);
            weekCalendarView.post(WeekCalendarScrollRunnable.create(this));
            notifyVisibleDate();
        }
    }

    private void notifyVisibleDate() {
        if (getParentFragment() instanceof VisibleDateListener) {
            ((VisibleDateListener) getParentFragment()).onVisibleDateChanged(selectedDate);
        }
    }

    @Override
    public void onEventClick(Event event) {
        openEvent(getActivity(), event);
    }

    @Override
    public void onEditClick(Event event) {
        CreateReminderActivity.start(getActivity(), event);
    }

    @Override
    public void onMarkDoneClick(Event event, int position) {
        ReminderDialog.setDone(event, !event.isDone(), new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /**
     * Opens an agenda item the way the agenda search does: a Facebook event in the browser, a
     * reminder in its dialog, any other event in its details.
     */
    static void openEvent(Activity activity, Event event) {
        if (activity == null) {
            return;
        }
        if ("Facebook".equalsIgnoreCase(event.getExternalSource()) && !TextUtils.isEmpty(event.getFacebookLink())) {
            EmbeddedBrowserActivity.start(activity, "Facebook Event", event.getFacebookLink());
        } else if ("Reminder".equals(event.getType())) {
            activity.startActivity(ReminderDialogActivity.getIntent(activity, event.getEventId(), event.getName(), event.getStartTime()));
        } else {
            // For a result (999), so the home screen redraws its agenda after an edit or delete there.
            activity.startActivityForResult(new android.content.Intent(activity, EventDetailsActivity.class)
                    .putExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY, event.getEventId())
                    .putExtra(EventDetailsActivity.FROM_BUNDLE_KEY, "event"), EventDetailsActivity.EVENT_DETAILS_REQUEST_CODE_FILTER);
        }
    }

    /**
     * Item-click listener that keeps a strong reference to the fragment. It passes every argument
     * unchanged to the fragment's week-calendar item handler.
     */
    private static final class WeekCalendarDayClickListener implements AdapterView.OnItemClickListener {
        private final AgendaMonthFragment fragment;

        private WeekCalendarDayClickListener(AgendaMonthFragment agendaMonthFragment) {
            this.fragment = agendaMonthFragment;
        }

        private static AdapterView.OnItemClickListener get(AgendaMonthFragment agendaMonthFragment) {
            return new WeekCalendarDayClickListener(agendaMonthFragment);
        }

        /**
         * Each call builds a new listener; nothing is cached or shared.
         */
        public static AdapterView.OnItemClickListener create(AgendaMonthFragment agendaMonthFragment) {
            return new WeekCalendarDayClickListener(agendaMonthFragment);
        }

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            this.fragment.onWeekCalendarDayClick(adapterView, view, position, id);
        }
    }

    /**
     * Runnable that keeps a strong reference to the fragment, so a posted instance holds the fragment
     * until it runs. run() brings the selected day's week into the fragment's strip.
     */
    private static final class WeekCalendarScrollRunnable implements Runnable {
        private final AgendaMonthFragment fragment;

        private WeekCalendarScrollRunnable(AgendaMonthFragment agendaMonthFragment) {
            this.fragment = agendaMonthFragment;
        }

        private static Runnable get(AgendaMonthFragment agendaMonthFragment) {
            return new WeekCalendarScrollRunnable(agendaMonthFragment);
        }

        public static Runnable create(AgendaMonthFragment agendaMonthFragment) {
            return new WeekCalendarScrollRunnable(agendaMonthFragment);
        }

        @Override
        public void run() {
            this.fragment.scrollWeekCalendarToSelectedDate();
        }
    }
}
