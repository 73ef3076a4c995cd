/*
 * Shows agenda search results as a list grouped by day. searchAgendaRealm runs a background search
 * task and cancels any earlier one. The task reports back through OnAgendaSearchSuccess, which
 * records an analytics event and calls reload. reload rebuilds the day groups and hands them to
 * the adapter, or shows the empty panel when nothing matched. Tapping an event opens a Facebook
 * link in an embedded browser, a reminder dialog, or the event details screen, depending on the
 * event.
 */
package com.valvilor.src.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.ReminderDialogActivity;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.services.asynctasks.SearchAgendaRealmTask;
import com.valvilor.src.ui.adapters.EventsPaginatedAdapter;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AgendaSearchView extends RelativeLayout implements SearchAgendaRealmTask.OnAgendaSearchCallbacks, EventsPaginatedAdapter.AdapterListener {


  @Bind(android.R.id.empty)
  TextView emptyView;

  @Bind(R.id.recycler_view)
  RecyclerView recyclerView;

  private PaginationData paginationData;

  LinearLayoutManager linearLayoutManager;

  @BindString(R.string.agenda_no_events)
  String emptyLabel;

  private List<Event> events;

  private EventsPaginatedAdapter adapter;
  private HashMap<String, List<Event>> eventsGroups;
  private SearchAgendaRealmTask mSearchAgendaRealmTask;

  public AgendaSearchView (Context context) {
    this(context, null);
  }

  public AgendaSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(context);
  }

  public AgendaSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context);
  }

  private void initialize(Context context) {
    inflate(context, R.layout.view_agenda_search, this);
    // In the layout editor, binding and adapter setup are skipped, so the fields stay null there.
    if (!isInEditMode()) {
      ButterKnife.bind(this);
      setUIValues();
    }
  }

  private void setUIValues() {
    linearLayoutManager = new LinearLayoutManager(getContext());

    adapter = new EventsPaginatedAdapter(getContext(), this, "", false);

    emptyView.setText(emptyLabel);

    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
  }

  public void searchAgendaRealm(String searchToken) {
    // The earlier task is cancelled (interrupted if running) before the new one starts, because
    // the shared thread pool would otherwise let several searches run at once.
    if (mSearchAgendaRealmTask != null) {
      mSearchAgendaRealmTask.cancel(true);
    }
    mSearchAgendaRealmTask = new SearchAgendaRealmTask(this);
    AsyncTaskInstrumentation.executeOnExecutor(mSearchAgendaRealmTask, AsyncTask.THREAD_POOL_EXECUTOR, searchToken);
  }

  @Override
  public void OnAgendaSearchSuccess(String searchToken, List<Event> events) {
    trackSearchResults(searchToken, events);
    reload(events);
  }

  public void reload(List<Event> events) {

    // A fresh map per reload keeps groups from the previous search out; groupEvents adds into it,
    // so reload must run before setEventsAdapterItems.
    this.events = events;
    this.eventsGroups = new HashMap<>();

    // Passing true means a null or empty list shows the empty panel; with false, such a list
    // leaves the screen unchanged.
    setEventsAdapterItems(events, true);
    // New results are shown from the top, whatever the previous scroll position.
    recyclerView.scrollToPosition(0);
  }

  public void setEventsAdapterItems(List<Event> events, boolean reload) {
    if (events != null && events.size() > 0) {
      groupEvents(events);
      setEventsAdapter(eventsGroups, true);

      emptyView.setVisibility(GONE);
    } else if (reload) {
      showEventsEmptyPanel();
    }
  }

  private void setEventsAdapter(HashMap<String, List<Event>> added, boolean reload) {
    // The adapter receives the group map along with the size of the full events list.
    adapter.setItems(added, events.size(), null, reload);
  }

  private void showEventsEmptyPanel() {
    // Old rows are cleared so the empty label does not sit over stale results; the list itself
    // stays visible.
    adapter.clear();
    recyclerView.setVisibility(VISIBLE);
    emptyView.setVisibility(VISIBLE);
  }

  /**
   * Builds each day key as the year and full month name, then the unpadded day number, then the
   * suffix DateUtils gives for that number. Events on the same day share one list, kept in input
   * order. HashMap keeps no key order.
   */
  private void groupEvents(List<Event> added) {
    for (Event event : added) {

      Calendar calendar = null;
      try {
        calendar = ISO8601.toCalendar(event.getStartTime());
      } catch (ParseException e) {
        e.printStackTrace();
      }
      // An event whose start time cannot be parsed is left out of every group.
      if (calendar == null) {
        continue;
      }

      Date eventStartAt = calendar.getTime();

      // New per event, using the default locale and time zone, so month names follow the device
      // language.
      SimpleDateFormat monthFormatter = new SimpleDateFormat("yyyy MMMM");
      SimpleDateFormat dayFormatter = new SimpleDateFormat("d");

      String dayInMonth = dayFormatter.format(eventStartAt);
      String eventDateRepresentation = monthFormatter.format(eventStartAt) + " " +
          dayInMonth +
          DateUtils.getDayOfMonthSuffix(Integer.parseInt(dayInMonth));

      List<Event> eventsByDate = eventsGroups.get(eventDateRepresentation);
      if (eventsByDate == null) {
        eventsByDate = new ArrayList<>();
        eventsGroups.put(eventDateRepresentation, eventsByDate);
      }
      eventsByDate.add(event);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Stops a still-running search once the view leaves the window.
    if (mSearchAgendaRealmTask != null && mSearchAgendaRealmTask.getStatus() != AsyncTask.Status.FINISHED) {
      mSearchAgendaRealmTask.cancel(true);
    }
  }

  @Override
  public void onEventClick(Event event) {
    Context context = getContext();
    // Only an Activity context handles taps; with any other context, a tap does nothing.
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      String source = event.getExternalSource();
      String facebookLink = event.getFacebookLink();
      // A Facebook event without a link falls through to the type check below.
      if ("Facebook".equalsIgnoreCase(source) && !TextUtils.isEmpty(facebookLink)) {
        EmbeddedBrowserActivity.start(activity, "Facebook Event", facebookLink);
      } else {
        if ("Reminder".equals(event.getType())) {
          String eventName = event.getName();
          String eventId = event.getEventId();
          String startTime = event.getStartTime();

          // The reminder dialog gets the event's id, name and raw start-time string.
          Intent activityIntent = ReminderDialogActivity.getIntent(context, eventId, eventName, startTime);

          context.startActivity(activityIntent);
        } else {
          EventDetailsActivity.start(activity, event.getEventId(), "event");
        }
      }
    }
  }

  @Override
  public void onUnattendedClick(Date headerDate) {

  }

  /**
   * Always false, so no further pages are reported and onLoadMore stays empty.
   */
  @Override
  public boolean canLoadMore() {
    return false;
  }

  @Override
  public void onLoadMore() {

  }


  /**
   * Records the query and the result count only when the view is hosted by an Activity that is not
   * finishing; events must be non-null because its size is read.
   */
  private void trackSearchResults(String searchTokenString, List<Event> events) {
    Context context = getContext();
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity != null && !activity.isFinishing()) {
        Analytics.with(activity).track("Search Agenda",
            new Properties()
                .putValue("Search Query", searchTokenString)
                .putValue("# of Results", events.size()));
      }
    }
  }
}
