package com.valvilor.src.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvilor.src.Host;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.EventsScheme;
import com.valvilor.src.services.api.LoadAgendaEventsService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.ISO8601;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

/**
 * The server's agenda page (GET /events) read both ways the app reads it: by Jackson
 * (Utils.MAPPER, the agenda sync's LoadAgendaEventsService) and by Gson (Retrofit's
 * EventsService). Both give the same events; the sync's copy carries its times in the device zone.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJsonTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void theAgendaPageReadsAlikeByJacksonAndGson() throws Exception {
        Host.startServer();
        // A device zone the server (which writes its own zone's offsets) does not use.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        Host.signIn("student@example.edu", "password123");
        EventsScheme byJackson = new LoadAgendaEventsService().getEventsByPage("", 1);
        EventsScheme byGson = ApiBuilder.obtainEventsService().getEvents(1).execute().body();

        List<Event> sync = byJackson.getEvents(), retrofit = byGson.getEvents();
        assertFalse(sync.isEmpty());
        assertEquals(byGson.getPaginationData().getTotalEntries(), byJackson.getPaginationData().getTotalEntries());
        assertEquals(retrofit.size(), sync.size());
        for (int i = 0; i < sync.size(); i++) {
            Event j = sync.get(i), g = retrofit.get(i);
            assertEquals(g.getEventId() + " " + g.getName() + " " + g.getAttendingStatus() + " " + place(g),
                    j.getEventId() + " " + j.getName() + " " + j.getAttendingStatus() + " " + place(j));
            assertEquals(ISO8601.toCalendar(g.getStartTime()).getTimeInMillis(), ISO8601.toCalendar(j.getStartTime()).getTimeInMillis());
            assertTrue(j.getStartTime(), j.getStartTime().endsWith("+0545") && !g.getStartTime().endsWith("+0545"));
        }
    }

    private static String place(Event e) {
        return e.getPlace() == null ? null : e.getPlace().getName();
    }
}
