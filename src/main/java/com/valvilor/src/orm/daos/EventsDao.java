/*
 * Stores and reads events, adding to the generic DAO a split on the schoolEvent field between
 * school events and the rest, which are called agenda events. Bulk inserts through
 * insertAllNonAgendaEvents set the flag to true before saving, and findAllAgendaEvents returns
 * only stored events whose flag is false. The single instance is created on the first getInstance
 * call.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.realm.EventRealm;
import com.valvilor.src.models.realm.RealmParcable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class EventsDao extends GenericDao<Event, EventRealm> {
    private static EventsDao eventsDao;

    private EventsDao() {

    }

    public static EventsDao getInstance() {
        if(eventsDao == null) {
            eventsDao = new EventsDao();
        }
        return eventsDao;
    }

    public void insertAllNonAgendaEvents(List<Event> eventList) {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        if(eventList != null) {
            for(Event event : eventList) {
                try {
                    // Only RealmParcable events are flagged and saved; other elements are skipped,
                    // and an IllegalArgumentException from one element is printed without stopping
                    // the rest of the batch.
                    if(event instanceof RealmParcable) {
                        event.setSchoolEvent(true);
                        RealmObject realmObject = ((RealmParcable) event).objectToRealm();
                        if(realmObject != null) {
                            realm.copyToRealmOrUpdate(realmObject);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null list still opens and commits an empty transaction.
        realm.commitTransaction();
        realm.close();
    }

    public ArrayList<Event> findAllAgendaEvents() {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        // Events saved through insertAllNonAgendaEvents carry schoolEvent true, so they never show
        // up here.
        RealmQuery<EventRealm> query = realm.where(EventRealm.class).equalTo("schoolEvent", false);
        RealmResults<EventRealm> result = query.findAll();
        realm.commitTransaction();
        // Conversion runs before close because the results are live objects bound to the open
        // realm.
        ArrayList<Event> results =  this.convertRealmResults(result);
        realm.close();
        return results;
    }
}
