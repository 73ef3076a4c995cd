package com.valvilor.src.utils;

import static org.junit.Assert.assertEquals;

import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The agenda's dates on a device in New York: server times (UTC or any offset) are shown in the
 * device zone, or in the zone picked in Settings once that override is on and loaded at start,
 * and each event is filed under the local days it covers.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaDatesTest {

    private TimeZone deviceZone;

    @Before
    public void inNewYork() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void eventsAreFiledUnderTheLocalDaysTheyCover() throws Exception {
        String tag = "tz" + System.nanoTime();
        Event late = event(tag + "-late", "2016-03-04T04:30:00Z", "2016-03-04T04:55:00.500Z");
        Event allDay = event(tag + "-allday", "2016-03-05", "2016-03-05");
        // Crosses the switch to daylight time (13 March), so one of its days has 23 hours.
        Event trip = event(tag + "-trip", "2016-03-12T20:00:00-05:00", "2016-03-14T09:00:00-04:00");
        assertEquals("2016-03-03T23:30:00-0500", late.getStartTime());
        assertEquals("2016-03-05", allDay.getStartTime());

        EventsController agenda = EventsController.getInstance();
        agenda.addEventsToController(Arrays.asList(late, allDay, trip));
        List<String> days = new ArrayList<>();
        for (int day = 2; day <= 15; day++) {
            for (Event e : agenda.getEvents(new GregorianCalendar(2016, Calendar.MARCH, day, 15, 45).getTime())) {
                if (String.valueOf(e.getEventId()).startsWith(tag)) {
                    days.add(day + e.getEventId().substring(tag.length()));
                }
            }
        }
        assertEquals(Arrays.asList("3-late", "5-allday", "12-trip", "13-trip", "14-trip"), days);
    }

    /** Of events starting at the same time on one day, the one removed goes and the others stay. */
    @Test
    public void removingOneOfEventsAtTheSameTimeKeepsTheOthers() throws Exception {
        String tag = "same" + System.nanoTime();
        List<Event> events = new ArrayList<>();
        for (String name : Arrays.asList("-choir", "-chess", "-chili")) {
            events.add(event(tag + name, "2016-03-08T14:00:00Z", "2016-03-08T15:00:00Z"));
        }
        EventsController agenda = EventsController.getInstance();
        agenda.addEventsToController(events);
        agenda.removeEvent(events.get(0));
        List<String> shown = new ArrayList<>();
        for (Event e : agenda.getEvents(new GregorianCalendar(2016, Calendar.MARCH, 8, 15, 45).getTime())) {
            if (String.valueOf(e.getEventId()).startsWith(tag)) {
                shown.add(e.getEventId().substring(tag.length()));
            }
        }
        java.util.Collections.sort(shown);
        assertEquals(Arrays.asList("-chess", "-chili"), shown);
    }

    @Test
    public void aZoneOverrideSavedEarlierIsLoadedAtStartAndUsedForShownTimes() throws Exception {
        // Stored by an earlier run (the time-zone screens save the pick and the switch); read at start.
        Settings.getInstance().putValue(Settings.TIMEZONE_OVERRIDDEN_PARAMETER, "Asia/Tokyo");
        Settings.getInstance().putValue(Settings.TIMEZONE_OVERRIDDEN_ENABLED_PARAMETER, true);
        ((ValvilorApplication) RuntimeEnvironment.getApplication()).setDeviceTimeZone();
        assertEquals("2016-03-04T13:30:00+0900", event("tz", "2016-03-04T04:30:00Z", "2016-03-04T05:00:00Z").getStartTime());

        Settings.getInstance().setTimezoneOverridden(false);
    }

    /** An event as the agenda sync reads it from the server. */
    private static Event event(String id, String start, String end) throws Exception {
        return Utils.MAPPER.readValue(("{'_id':'" + id + "','name':'" + id + "','start_time':'" + start
                + "','end_time':'" + end + "','all_day':" + (start.length() == 10) + "}").replace('\'', '"'), Event.class);
    }
}
