/*
 * Checks how events are stored, read, updated and removed in the Realm store, using events parsed
 * from server-style JSON. The first test writes one event through the agenda controller and one
 * through EventsDao as a non-agenda event. It then checks which of them each read and search call
 * returns, and that a repeated id overwrites the stored row. Ids carry a per-run nanoTime prefix,
 * and the ids helper drops every stored event without that prefix, so rows left by other tests do
 * not affect the lists compared. The second test stores an event in a store set to schema version
 * 0 and then runs the migration wrapper.
 */
package com.valvilor.src.orm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.utils.RealmMigrationsWrapper;
import com.valvilor.src.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Events in storage as the app keeps them: the agenda sync's events (EventsController over
 * EventsDao.insertAll) apart from school events (insertAllNonAgendaEvents), read back whole,
 * updated in place by a later sync, found by name in any letter case, and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsDaoTest {

    @Test
    public void agendaAndSchoolEventsAreKeptApartAndFoundByName() throws Exception {
        // The tag makes every id in this run unique, and ids() filters on it, so only this test's
        // two events are counted in the assertions below.
        String tag = "Qz" + System.nanoTime();
        EventsController agenda = EventsController.getInstance();
        EventsDao dao = EventsDao.getInstance();
        Event mine = event(tag + "-mine", "Chess " + tag + " Night");
        // This name matches the agenda event's name apart from letter case and the last word, so a
        // search that ignores case can find both events.
        Event school = event(tag + "-school", "CHESS " + tag.toUpperCase() + " FAIR");
        agenda.addAllAgendaEventsToRealm(Arrays.asList(mine));
        dao.insertAllNonAgendaEvents(Arrays.asList(school));

        // Both events are now stored, but only the one written through the agenda controller is
        // expected back from the agenda read.
        assertEquals(Arrays.asList(mine.getEventId()), ids(agenda.loadAllAgendaRealmEntries(), tag));
        Event back = dao.findById(school.getEventId());
        // Reading the event back by id shows that its nested place, image and tag list were saved
        // with it; the tags are compared through the list's string form.
        assertEquals(Arrays.asList("CHESS " + tag.toUpperCase() + " FAIR", school.getStartTime(), "Library", "204",
                        "https://img.example/1.png", "[chess, board games]"),
                Arrays.asList(back.getName(), back.getStartTime(), back.getPlace().getName(), back.getPlace().getRoomName(),
                        back.getImage().getUrl(), String.valueOf(back.getTags())));

        // searchInRealm is given the lower-cased text and is expected to find both events,
        // whatever their letter case.
        assertEquals(2, ids(agenda.searchInRealm("chess " + tag.toLowerCase()), tag).size());
        // dao.searchByName is expected to return only the agenda event, though the school event's
        // name also contains the same words in capitals.
        assertEquals(Arrays.asList(mine.getEventId()), ids(dao.searchByName("Chess " + tag), tag));

        // The count is taken before the same id is synced again, so an unchanged count afterwards
        // shows the second write replaced the row instead of adding one.
        int stored = dao.count();
        agenda.addAllAgendaEventsToRealm(Arrays.asList(event(tag + "-mine", "Chess " + tag + " Night (moved)")));
        assertEquals(stored, dao.count());
        assertEquals("Chess " + tag + " Night (moved)", dao.findById(mine.getEventId()).getName());

        // Once removed, the event is missing both from a lookup by id and from the agenda list.
        agenda.removeEventById(mine.getEventId());
        assertNull(dao.findById(mine.getEventId()));
        assertTrue(ids(agenda.loadAllAgendaRealmEntries(), tag).isEmpty());
    }

    @Test
    public void aStoredEventKeepsItsNameThroughTheSchemaUpgrade() throws Exception {
        // A store first written at schema version 0, as an install from before the upgrades left it.
        RealmConfiguration first = new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).schemaVersion(0).build();
        // deleteRealm removes any file left by an earlier test, so the store starts empty at
        // version 0; the default configuration is then set so code that opens the default Realm
        // uses this file.
        Realm.deleteRealm(first);
        Realm.setDefaultConfiguration(first);
        Event stored = event("Qz" + System.nanoTime(), "Chess Night");
        EventsDao.getInstance().insertAllNonAgendaEvents(Arrays.asList(stored));

        // The app's start migrates it to the current version.
        RealmMigrationsWrapper wrapper = new RealmMigrationsWrapper(RuntimeEnvironment.getApplication());
        // configureDb runs before migrateDatabase, in the order the app runs them at start-up; the
        // stored name must still read the same after the upgrade.
        wrapper.configureDb();
        wrapper.migrateDatabase();
        assertEquals("Chess Night", EventsDao.getInstance().findById(stored.getEventId()).getName());
    }

    /** An event as the server sends it, read the way the agenda sync reads it. */
    private static Event event(String id, String name) throws Exception {
        // The JSON is written with single quotes so it needs no escaping, and replace turns them
        // into double quotes before Utils.MAPPER parses it into an Event.
        return Utils.MAPPER.readValue(("{'_id':'" + id + "','name':'" + name + "','start_time':'2016-03-03T18:00:00Z',"
                + "'end_time':'2016-03-03T19:00:00Z','tags':['chess','board games'],'image':{'url':'https://img.example/1.png'},"
                + "'place':{'_id':'b1','name':'Library','room_name':'204'}}").replace('\'', '"'), Event.class);
    }

    private static List<String> ids(List<Event> events, String tag) {
        List<String> out = new ArrayList<>();
        for (Event e : events) {
            // String.valueOf turns a null id into "null", which never starts with the tag, so
            // events without an id are skipped and cannot throw.
            if (String.valueOf(e.getEventId()).startsWith(tag)) {
                out.add(e.getEventId());
            }
        }
        return out;
    }
}
