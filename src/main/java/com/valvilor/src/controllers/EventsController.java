/*
 * Holds the agenda events in memory, grouped by day, and keeps them in step with the events store
 * and with reminder alarms. Events loaded from the store at construction, or passed in later, are
 * split into one copy per calendar day they span. Each copy is filed under a normalized day key in
 * a TreeMap, and each day's copies sit in a TreeSet ordered by start time and kept distinct by
 * event id. One read-write lock guards the map: inserts, removals and reset take the write lock,
 * while queries take the read lock and return copied lists. Store writes also create or cancel
 * alarms for events of type Reminder.
 */
package com.valvilor.src.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;
import com.valvilor.src.utils.ReminderUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class EventsController {

    public static final String EVENTS_MAP_DAY_KEY_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile EventsController eventsController = null;
    /**
     * Keys are the day dates returned by DateUtils.normalizedDate, and each value is that day's
     * set of per-day copies.
     */
    private TreeMap<Date, TreeSet<Event>> eventsMap;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private Context context;


    private EventsController() {

        context = ValvilorApplication.getInstance();
        this.eventsMap = new TreeMap<>();

        // Fills the map from every agenda event in the store on first use; eventsComparator is
        // already set at this point because instance field initializers run before the constructor
        // body.
        ArrayList<Event> realmEventsList = loadAllAgendaRealmEntries();
        this.addEventsToController(realmEventsList);

        eventsController = this;
    }

    public static EventsController getInstance() {

        if(eventsController == null) {
            synchronized(EventsController.class) {
                if(eventsController == null)
                    eventsController = new EventsController();
            }
        }

        return eventsController;
    }

    public void addEventsToController(List<Event> eventsList) {
        if(eventsList == null || eventsList.size() == 0) {
            return;
        }
        for (int i = 0; i < eventsList.size(); ++i) {
            Event event = eventsList.get(i);
            String eventId = event.getEventId();
            String deletedAt = event.getDeletedAt();
            // Removal goes through removeEventById, which looks the event up in the store, so an
            // id the store no longer has leaves the map unchanged.
            if(TextUtils.isEmpty(deletedAt)) {
                this.addEventToController(event);
            } else { // deleted events are removed
                this.removeEventById(eventId);
            }
        }
    }

    public void addEventToController(final Event event) {

        String originalStartTime = event.getStartTime();
        String originalEndTime = event.getEndTime();

        // An event missing either time is skipped and never appears under any day.
        if (originalStartTime == null || originalEndTime == null) {
            return;
        }

        // Parsing and splitting run before the lock is taken, so only the map update happens under
        // the write lock.
        List<Pair<Date,Event>> separatedEventList = this.separateEventByDays(event, originalStartTime, originalEndTime);

        writeLock.lock();
        try {
            this.addSeparatedEvent(separatedEventList);
        } finally {
            writeLock.unlock();
        }
    }




    /**
     * Tries a full timestamp with zone offset first and falls back to date-only text; yields null
     * if neither pattern parses.
     */
    private static Date parseEventTime(String text) {
        Date date = DateUtils.convertTextToDate(text, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        if(date == null){ // all day date format is yyyy-mm-dd
            date = DateUtils.convertTextToDate(text, "yyyy-MM-dd");
        }
        return date;
    }

    /**
     * Returns daysDifference + 1 pairs, one per calendar day. A one-day event (difference 0) keeps
     * its real end time. A three-day span (difference 2) yields three copies whose start is the
     * original start moved by 0, 1 and 2 days, and whose end equals that same moved start. Every
     * copy records the full original start and end.
     */
    private List<Pair<Date,Event>> separateEventByDays(Event event, String originalStartTime, String originalEndTime) {

        Date startAt = parseEventTime(originalStartTime);
        Date endAt = parseEventTime(originalEndTime);
        int daysDifference =  DateUtils.getDaysDifference(startAt, endAt);
        List<Pair<Date,Event>> separatedEventList = new ArrayList<>();
        for (int i = 0; i <= daysDifference; ++i) {
            Date currentStartAt = DateUtils.manipulateDate(startAt, i);
            Date currentEndAt =  (daysDifference == 0) ? endAt :  currentStartAt;
            String currentStartTime = DateUtils.convertDateToText(currentStartAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            String currentEndTime =  DateUtils.convertDateToText(currentEndAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            // Each day's setters act on a new clone, so every map entry holds its own object with
            // its own times.
            event = event.clone();
            event.setOriginalStartTime(originalStartTime);
            event.setOriginalEndTime(originalEndTime);
            event.setStartTimeWithoutTimezoneConversion(currentStartTime);
            event.setEndTimeWithoutTimezoneConversion(currentEndTime);
            Date normalizedStartAt = DateUtils.normalizedDate(currentStartAt);
            separatedEventList.add(new Pair<>(normalizedStartAt, event));
        }
        return separatedEventList;
    }

    /**
     * The caller must hold the write lock.
     */
    private void addSeparatedEvent(List<Pair<Date,Event>> separatedEventList) {

        for (Pair<Date,Event> separatedEventPair: separatedEventList) {
            Event separatedEvent = separatedEventPair.second;
            Date key =  separatedEventPair.first;
            TreeSet<Event> eventSet = eventsMap.get(key);
            if (eventSet == null) {
                eventSet = new TreeSet<>(eventsComparator);
                eventSet.add(separatedEvent);
                eventsMap.put(key, eventSet);
            } else {
                // have to remove previously existing value.
                Event removeEvent = null;
                // The old copy is found with equals and removed first, because TreeSet.add leaves
                // in place an element the comparator reports as equal, so the newer copy would
                // otherwise not be stored.
                for (Event event: eventSet) {
                    if (event.equals(separatedEvent)) {
                        removeEvent = event;
                        break;
                    }
                }
                if(removeEvent != null) {
                    eventSet.remove(removeEvent);
                }

                eventSet.add(separatedEvent);
            }
        }
    }

    /**
     * Copies with the same event id compare as 0 whatever their times, so a set treats them as one
     * element. Other events are ordered by original start time, or by start time when none is
     * recorded, with ties broken by comparing ids as strings. For example, two events at the same
     * start with ids a and b sort with a first. An unparseable left start yields -1; a parsed left
     * start against an unparseable right start yields 1.
     */
    private Comparator<Event> eventsComparator = new Comparator<Event>() {
        @Override
        public int compare(Event lhs, Event rhs) {
            int result = -1;
            Date lhsStartDate = null;
            Date rhsStartDate = null;
            try {
                String originalStartTime = lhs.getOriginalStartTime();
                if(TextUtils.isEmpty(originalStartTime)) {
                    originalStartTime = lhs.getStartTime();
                }
                Calendar lhsStartDateCalendar = ISO8601.toCalendar(originalStartTime);
                lhsStartDate = lhsStartDateCalendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                String originalStartTime = rhs.getOriginalStartTime();
                if(TextUtils.isEmpty(originalStartTime)) {
                    originalStartTime = rhs.getStartTime();
                }
                Calendar rhsStartDateCalendar = ISO8601.toCalendar(originalStartTime);
                rhsStartDate = rhsStartDateCalendar.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(lhs.getEventId(), rhs.getEventId())) {
                result = 0;
            } else if (lhsStartDate != null) {
                if (rhsStartDate == null) {
                    result = 1;
                } else {
                    if (lhsStartDate.equals(rhsStartDate)) {
                        // String.valueOf turns a null id into the text null, so this comparison
                        // does not throw.
                        result = String.valueOf(lhs.getEventId()).compareTo(String.valueOf(rhs.getEventId()));
                    } else if (lhsStartDate.after(rhsStartDate)) {
                        result = 1;
                    }
                }
            }
            return result;
        }
    };


    /**
     * Reads from the store rather than the map, so the result does not depend on what the map
     * holds.
     */
    public Event getEventById(String eventId) {
        EventsDao eventsDao = EventsDao.getInstance();
        return eventsDao.findById(eventId);
    }

    /**
     * Does nothing when the store has no event with this id, even if the map still holds copies of
     * it.
     */
    public void removeEventById(String id) {
        Event event = getEventById(id);
        if(event != null) {
            removeEvent(event);
        }
    }

    /**
     * Alarms are handled first, then the store entry, then the map copies. Map keys are rebuilt
     * from this event's own start and end, so they must span the same days as at insert, and the
     * loop stops at the first day with no set.
     */
    public void removeEvent(Event event) {

        if("Reminder".equals(event.getType())) {
            deleteReminderEvent(event);
        }

        EventsDao.getInstance().delete(event.getEventId());

        String originalStartTime = event.getStartTime();
        String originalEndTime = event.getEndTime();

        if (originalStartTime == null || originalEndTime == null) {
            return;
        }

        // Times are parsed and keys normalized as on insert, and removal from each set matches by
        // event id through the comparator.
        Date startAt = parseEventTime(originalStartTime);
        Date endAt = parseEventTime(originalEndTime);
        int daysDifference =  DateUtils.getDaysDifference(startAt, endAt);
        writeLock.lock();
        try {
            for (int i = 0; i <= daysDifference; ++i) {
                Date currentStartAt = DateUtils.normalizedDate(DateUtils.manipulateDate(startAt, i));
                TreeSet<Event> events = eventsMap.get(currentStartAt);
                if (events != null) {
                    events.remove(event);
                    events = eventsMap.get(currentStartAt);
                    if (events != null) {
                        // Dropping the emptied day means hasEvents reports false for it.
                        if (events.size() == 0) {
                            eventsMap.remove(currentStartAt);
                        }
                    }
                } else {
                    break;
                }
            }
        } finally {
            writeLock.unlock();
        }

    }

    public void deleteReminderEvent(Event reminderEvent) {
        // Finds reminders by the event id that createReminderEvent stores in them.
        List<Reminder> alarms = Reminder.getByEventId(context, reminderEvent.getEventId());
        // Every stored reminder for the event is cancelled and deleted.
        for (Reminder alarm : alarms) {
            ReminderUtils.cancelAlarm(context, alarm);
            alarm.delete(context);
        }
    }

    /**
     * Only an event whose start is now or later gets a reminder, and a start time that fails to
     * parse gets none.
     */
    public void createReminderEvent(Event event){

        if (!checkDate(event.getStartTime())) {
            // cannot remind in past date time
            return;
        }

        // The current time in milliseconds cut to an int keeps only the low 32 bits, and it is
        // passed on as a decimal string.
        int alarmId = (int)System.currentTimeMillis();
        Reminder alarm = new Reminder(-1, -2, event.getEventId(), event.getStartTime(),
                event.getName(), +alarmId+"");
        // The reminder is saved before its alarm is set up, so deleteReminderEvent can later find
        // it by event id.
        alarm.save(context);

        ReminderUtils.setupAlarm(context, alarm);
    }

    /**
     * True only when the text parses as ISO 8601 and is not before the current time; a
     * ParseException yields false.
     */
    private boolean checkDate(String dueDateTime) {

        boolean result = false;
        Calendar dueDate = null;
        try {
            dueDate = ISO8601.toCalendar(dueDateTime);

            if (!dueDate.before(Calendar.getInstance())) {
                result =  true;
            }

            return result;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Collects events from the days inside the range given by DateUtils.getMonthRange. By operator
     * precedence the test reads (on or after start and before end) or same day as end, so the end
     * day is included. Days come in ascending key order and, within a day, in comparator order; an
     * event spanning several days appears once per day.
     */
    public ArrayList<Event> getMonthEvents(Calendar dateCalendar) {

        ArrayList<Event> monthEvents = new ArrayList<>();
        Calendar[] calendars = DateUtils.getMonthRange(dateCalendar);
        Calendar startCalendar = calendars[0];
        Calendar endCalendar = calendars[1];
        Calendar tempCalendar;
        readLock.lock();
        try {
            for(Date key: eventsMap.keySet()) {
                tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(key);
                boolean isEqualStartDate = DateUtils.equalDay(startCalendar, tempCalendar);
                boolean isEqualEndDate = DateUtils.equalDay(endCalendar, tempCalendar);
                if((startCalendar.before(tempCalendar) || isEqualStartDate) && endCalendar.after(tempCalendar) || isEqualEndDate) {
                    monthEvents.addAll(eventsMap.get(key));
                }
            }
        } finally {
            readLock.unlock();
        }

        return monthEvents;
    }

    /**
     * Null gives false; otherwise only checks that the normalized day has a key, without looking
     * at the set it holds.
     */
    public boolean hasEvents(Date date) {

        boolean result;

        if(date == null){
            result = false;
        } else {
            Date normalizedDate = DateUtils.normalizedDate(date);
            readLock.lock();
            try {
                result = eventsMap.containsKey(normalizedDate);
            } finally {
                readLock.unlock();
            }
        }

        return result;
    }

    /**
     * Returns a new list, empty when the day has nothing, so callers may change it without
     * touching the map.
     */
    public List<Event> getEvents(Date date) {
        date = DateUtils.normalizedDate(date);
        readLock.lock();
        try {
            TreeSet<Event> eventSet = eventsMap.get(date);
            if(eventSet == null || eventSet.size() == 0) {
                return new ArrayList<>();
            }
            return new ArrayList<>(eventSet);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Builds a new map with new lists so callers can iterate without holding the lock; the Event
     * objects inside are the same ones the controller holds.
     */
    public TreeMap<Date, List<Event>> getEventsMap() {

        TreeMap<Date, List<Event>> newEventsMap = new TreeMap<>();

        readLock.lock();
        try {
            Set<Map.Entry<Date, TreeSet<Event>>> entrySet = eventsMap.entrySet();
            for(Map.Entry<Date, TreeSet<Event>> entry: entrySet) {
                newEventsMap.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        } finally {
            readLock.unlock();
        }

        return newEventsMap;
    }

    /**
     * Clears only the in-memory map; the store and the alarms are untouched.
     */
    public void reset() {
        writeLock.lock();
        try {
            eventsMap.clear();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Case-insensitive substring match on event names over the in-memory copies. keyWord and every
     * name must be non-null, and a multi-day event is returned once for each day it covers.
     */
    public ArrayList<Event> search(final String keyWord) {

        ArrayList<Event> result = new ArrayList<>();
        String lowerCaseKeyword = keyWord.toLowerCase();

        readLock.lock();
        try {
            for (TreeSet<Event> eventsSet: eventsMap.values()) {
                for (Event event: eventsSet) {
                    String eventName = event.getName();
                    String lowerCaseEventName = eventName.toLowerCase();
                    if (lowerCaseEventName.contains(lowerCaseKeyword)) {
                        result.add(event);
                    }
                }
            }
        } finally {
            readLock.unlock();
        }

        return result;
    }

    /**
     * Searches the store, which this class writes without updating the map, so results can differ
     * from search.
     */
    public ArrayList<Event> searchInRealm(final String keyWord) {
        EventsDao eventsDao = EventsDao.getInstance();
        return eventsDao.search(keyWord);
    }

    // realm entries

    public void addAllAgendaEventsToRealm(List<Event> eventList) {
        // Writes to the store only and leaves the map unchanged. Each reminder then has its alarms
        // cancelled when done, or gets a new reminder when not done, which createReminderEvent
        // skips for past start times.
        EventsDao eventsDao = EventsDao.getInstance();
        eventsDao.insertAll(eventList);

        for(Event event : eventList) {
            if("Reminder".equals(event.getType())) {
                if(event.isDone())  {
                    deleteReminderEvent(event);
                }else {
                    createReminderEvent(event);
                }
            }
        }
    }

    /**
     * Single-event form of addAllAgendaEventsToRealm, with the same store write and reminder
     * handling.
     */
    public void addAgendaEventToRealm(Event event) {
        EventsDao eventsDao = EventsDao.getInstance();
        eventsDao.insert(event);

        if("Reminder".equals(event.getType())) {
            if(event.isDone()) {
                deleteReminderEvent(event);
            }else {
                createReminderEvent(event);
            }
        }
    }

    /**
     * The constructor calls this to fill the map.
     */
    public ArrayList<Event> loadAllAgendaRealmEntries() {
        EventsDao eventsDao = EventsDao.getInstance();
        return eventsDao.findAllAgendaEvents();
    }

}
