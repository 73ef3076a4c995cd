/*
 * Runs an Android service that downloads agenda events page by page in parallel and stores them.
 * Each start reads the last-sync time from the intent and submits a task that asks for the total
 * page count and broadcasts it. That task then either finishes at once when there are no pages or
 * submits one fetch task per page to the same thread pool. Page tasks share a flag array under the
 * service's lock: the first task to finish that is not the last, and the last task, each broadcast
 * a UI update, and the others a new-data notice. The last one also saves the sync time, clears the
 * loading flag and stops the service.
 */
package com.valvilor.src.services.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.EventsScheme;
import com.valvilor.src.services.api.LoadAgendaEventsService;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncAgendaService extends Service {

  public static final String TAG = SyncAgendaService.class.getName();
  public static final String FETCH_AGENDA_NEW_DATA_BROADCAST_ACTION = "com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_new_data";
  public static final String UPDATE_AGENDA_UI_BROADCAST_ACTION = "com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui";
  public static final String UPDATE_AGENDA_UI_WITHOUT_NEW_DATA_BROADCAST_ACTION = "com.valvilor.src.loadagendaservice.BROADCAST.update_agenda_ui_without_data";
  public static final String FETCH_AGENDA_PAGES_NUMBER_BROADCAST_ACTION = "com.valvilor.src.loadagendaservice.BROADCAST.fetch_agenda_pages_number";
  public static final String EXTRA_PAGE_NUMBER = "com.valvilor.src.services.api.extra.page_number";
  public static final String EXTRA_SERVICE_ERROR = "com.valvilor.src.services.api.extra.service_error";
  private static final String EXTRA_LAST_SYNC_AT = "com.valvilor.src.services.api.extra.last_sync_at";
  /**
   * Extra attempts per page after an empty response, so one page is requested at most four times.
   */
  private static final int MAX_TRIES_NUMBER = 3;
  private ExecutorService mExecutorService;
  /**
   * One flag per page, set true once that page's task has run; index 0 belongs to page 1.
   */
  private volatile boolean[] mFetchEventsPerPage;
  private EventsScheme mEventsScheme;
  /**
   * Stays true until the first page task that is not the last one claims the first UI update;
   * reset on every start.
   */
  private volatile boolean mFirstPage;
  private String mLastSyncAt;
  /**
   * Holds the latest non-empty error message from any page and is sent with every later page
   * broadcast.
   */
  private String mServiceErrorMessage;


  /**
   * Starts the service with the timestamp the page requests are made against; each call runs the
   * whole count-then-fetch cycle again.
   */
  public static void loadAgendaEvents(Context context, String lastSyncAt) {
    Intent intent = new Intent(context, SyncAgendaService.class);
    intent.putExtra(EXTRA_LAST_SYNC_AT, lastSyncAt);
    context.startService(intent);
  }

  /**
   * Writes the page's events to Realm and then to the in-memory controller; a null response is
   * skipped.
   */
  private void saveEvents(EventsScheme responseData) {
    if (responseData != null) {
      List<Event> preEvents = responseData.getEvents();
      EventsController eventsController = EventsController.getInstance();
      eventsController.addAllAgendaEventsToRealm(preEvents);
      eventsController.addEventsToController(preEvents);
    }
  }

  @Override
  public void onCreate() {
    // A cached pool creates threads as needed, so all page tasks can run at the same time.
    mExecutorService = Executors.newCachedThreadPool();
    mEventsScheme = new EventsScheme();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    mFirstPage = true;
    // The system can deliver a null intent on restart, in which case the earlier mLastSyncAt is
    // kept.
    if (intent != null) {
      mLastSyncAt = intent.getStringExtra(EXTRA_LAST_SYNC_AT);
    }
    FetchEventsPageNumber fetchEventsPageNumber = new FetchEventsPageNumber();
    mExecutorService.submit(fetchEventsPageNumber);
    // The system will not recreate this service on its own after killing it.
    return Service.START_NOT_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Clients can only start this service; returning null refuses binding.
    return null;
  }

  private boolean completed() {
    // A null array, which means the page count is not known yet, counts as complete.
    for (int i = 0; mFetchEventsPerPage != null && i < mFetchEventsPerPage.length; i++) {
      if (!mFetchEventsPerPage[i])
        return false;
    }
    return true;
  }

  private void updateAgendaEventsLastSyncedAt() {
    Settings settings = Settings.getInstance();
    // Stores the current device time, with its zone offset, under "last_synced_at".
    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZZZ");
    Calendar calendar = Calendar.getInstance();
    String currentDate = simpleDateFormatter.format(calendar.getTime());
    settings.putValue("last_synced_at", currentDate);
  }


  private final class FetchEventsByPage implements Runnable {

    private int pageNumber;

    public FetchEventsByPage(int pageNumber) {
      this.pageNumber = pageNumber;
    }

    @Override
    public void run() {
      LoadAgendaEventsService moduleService = new LoadAgendaEventsService();
      // Pages are numbered from 1; lower numbers do nothing.
      if (pageNumber >= 1) {
        EventsScheme responseData = moduleService.getEventsByPage(mLastSyncAt, pageNumber);
        mEventsScheme.addEventsScheme(responseData);
        String message = moduleService.getErrorMessage();
        int iteration = 0;
        // Retries while the page comes back empty, up to three more times; the response from the
        // final attempt is the one saved below.
        while (responseData.isEmpty() && iteration < MAX_TRIES_NUMBER) {
          responseData = moduleService.getEventsByPage(mLastSyncAt, pageNumber);
          iteration++;
        }

        boolean isLast;
        boolean isFirst = false;
        // Setting the flag and checking completion under one lock means only the task that sets
        // the final flag sees isLast, and at most one earlier task sees isFirst. With 3 pages
        // finishing in the order 2, 1, 3: page 2 sends the UI update, page 1 the new-data notice,
        // and page 3 the final UI update before stopping.
        synchronized (SyncAgendaService.this) {
          // marks the page-call as completed
          mFetchEventsPerPage[pageNumber - 1] = true;
          isLast = completed();
          if (!isLast && mFirstPage) {
            mFirstPage = false;
            isFirst = true;
          }
        }

        // A later page's message replaces an earlier one; an empty message leaves the old one in
        // place.
        if (!TextUtils.isEmpty(message))
          mServiceErrorMessage = message;
        if (isLast) {
          Logger.d(TAG, "complete calls");
          ValvilorApplication.getInstance().setLoadingAgendaEvents(false);
          saveEvents(responseData);
          updateAgendaEventsLastSyncedAt();
          Intent broadcastIntent = new Intent(UPDATE_AGENDA_UI_BROADCAST_ACTION);
          broadcastIntent.putExtra(EXTRA_SERVICE_ERROR, mServiceErrorMessage);
          sendBroadcast(broadcastIntent);
          stopSelf();
        } else {
          if (isFirst) {
            Logger.d(TAG, "first time");
            saveEvents(responseData);
            Intent broadcastIntent = new Intent(UPDATE_AGENDA_UI_BROADCAST_ACTION);
            broadcastIntent.putExtra(EXTRA_SERVICE_ERROR, mServiceErrorMessage);
            sendBroadcast(broadcastIntent);
          } else {
            Logger.d(TAG, "update data");
            saveEvents(responseData);
            Intent broadcastIntent = new Intent(FETCH_AGENDA_NEW_DATA_BROADCAST_ACTION);
            broadcastIntent.putExtra(EXTRA_SERVICE_ERROR, mServiceErrorMessage);
            sendBroadcast(broadcastIntent);
          }
        }
      }
    }
  }

  private final class FetchEventsPageNumber implements Runnable {

    @Override
    public void run() {
      // Set here and cleared only when the last page finishes or when there are no pages.
      ValvilorApplication.getInstance().setLoadingAgendaEvents(true);
      LoadAgendaEventsService moduleService = new LoadAgendaEventsService();
      int pagesNumber = moduleService.getEventsTotalPagesNumber(mLastSyncAt);
      Intent broadcastIntent = new Intent(FETCH_AGENDA_PAGES_NUMBER_BROADCAST_ACTION);
      broadcastIntent.putExtra(EXTRA_PAGE_NUMBER, pagesNumber);
      sendBroadcast(broadcastIntent);

      EventsController.getInstance();
      // With no pages nothing is fetched, but the sync time is still updated and a no-new-data
      // broadcast goes out before stopping.
      if (pagesNumber == 0) {
        ValvilorApplication.getInstance().setLoadingAgendaEvents(false);
        updateAgendaEventsLastSyncedAt();
        Intent localBroadcastIntent = new Intent(UPDATE_AGENDA_UI_WITHOUT_NEW_DATA_BROADCAST_ACTION);
        sendBroadcast(localBroadcastIntent);
        stopSelf();
      } else {
        // Allocated before any page task is submitted, so every task finds its slot at pageNumber
        // - 1.
        mFetchEventsPerPage = new boolean[pagesNumber];
        for (int i = 1; i <= pagesNumber; i++) {
          FetchEventsByPage fetchEventsByPage = new FetchEventsByPage(i);
          mExecutorService.submit(fetchEventsByPage);
        }
      }
    }
  }
}
