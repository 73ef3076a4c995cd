package com.valvilor.src.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.urbanairship.push.PushManager;
import com.valvilor.src.Host;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.services.api.LoadAgendaEventsService;
import com.valvilor.src.services.api.SubscribeListService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.RemindersService;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Job 11: the agenda sync in the background (a silent push starts it), paged GET /events with
 * the time of the last sync, into storage and onto the home screen's agenda; on a device in New
 * York, so the stored sync time carries an offset.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaSyncTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private TimeZone deviceZone;

    @Before
    public void inNewYork() throws Exception {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Host.startServer();
        ActivityRouter.logout(null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start screen the sign-out opened
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** A silent push, as the push service delivers it; the sync service it starts is run. */
    private void silentPush() {
        Bundle payload = new Bundle();
        payload.putString("content-available", "1");
        app.sendBroadcast(new Intent(PushManager.ACTION_PUSH_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, payload));
        Host.runStartedService();
    }

    private static List<String> agenda(HomeActivity home) {
        return Host.texts(AgendaTest.agenda(home));
    }

    private static Set<String> ids(List<Event> events) {
        Set<String> ids = new TreeSet<>();
        for (Event e : events) {
            ids.add(e.getEventId());
        }
        return ids;
    }

    @Test
    public void syncBringsOnlyWhatChangedAndDropsWhatLeftTheAgenda() throws Exception {
        Host.signUp("s1", "sync" + System.nanoTime() + "@example.edu");
        new SubscribeListService().subscribe("l2", false);
        Thread.sleep(1000); // sync times have whole seconds: the join is before the first sync
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        silentPush();
        assertTrue(Host.waitFor(() -> agenda(home).contains("Welcome Week Kickoff")));
        String since = Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "");
        assertNotNull(EventsDao.getInstance().findById("e5"));

        // Joins a group and leaves the school calendar (k1) elsewhere, then a push syncs again.
        new SubscribeListService().subscribe("l1", false);
        ApiBuilder.obtainCalendarService().unSubscribe("k1").execute();
        silentPush();
        assertTrue(Host.waitFor(() -> agenda(home).contains("Intro to Machine Learning")));
        assertFalse(agenda(home).contains("Welcome Week Kickoff"));
        assertNull(EventsDao.getInstance().findById("e1"));
        assertNull(EventsDao.getInstance().findById("e7"));
        assertNotNull(EventsDao.getInstance().findById("e5"));
        assertNotNull(EventsDao.getInstance().findById("e11"));

        // The server's answer to the stored sync time: the calendar's and the group's events only.
        assertEquals(new TreeSet<>(Arrays.asList("e1", "e10", "e11", "e2", "e4", "e7", "e9")),
                ids(new LoadAgendaEventsService().getEventsByPage(since, 1).getEvents()));
    }

    /** More than a page of events (100 a page): every page is fetched and stored. */
    @Test
    public void aFirstSyncOverSeveralPagesStoresThemAll() throws Exception {
        Host.signUp("s1", "pages" + System.nanoTime() + "@example.edu");
        RemindersService reminders = ApiBuilder.obtainRemindersService();
        Set<String> created = new TreeSet<>();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        for (int i = 0; i < 100; i++) {
            due.add(Calendar.MINUTE, 5);
            String start = DateUtils.convertDateToText(due.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            created.add(reminders.createReminder("To-do " + i, false, start, false, new HashMap<String, String>())
                    .execute().body().getEventId());
        }
        silentPush();
        // The sync time is stored once the last page is in.
        assertTrue(Host.waitFor(() -> !Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, "").isEmpty()));
        assertTrue(ids(EventsDao.getInstance().findAllAgendaEvents()).containsAll(created));
        assertTrue(ids(EventsDao.getInstance().findAllAgendaEvents()).containsAll(Arrays.asList("e1", "e4", "e7", "e10")));
    }

    /** Offline, the first start after sign-in finds no pages and still goes on to home. */
    @Test
    public void offlineFirstStartStillOpensHome() {
        Host.signIn("student@example.edu", "password123");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Host.runStartedService();
        assertNotNull(Host.follow(HomeActivity.class));
        assertTrue(splash.isFinishing());
        assertEquals(0, EventsDao.getInstance().count());
    }
}
