/*
 * Holds a stored event as scalar columns, links to nested realm objects and realm lists, all
 * filled one field at a time through public setters. realmToObject reverses this into a new Event.
 * It copies the scalar columns and converts each nested object with its own class's realmToObject
 * only when that link is set. Every list goes through RealmConverter.toList with the element
 * class's realmToObject as the mapper. Some setters write a field whose name differs from theirs,
 * such as setAttending, which writes isAttending.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Event;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored form of an agenda (or school) event, keyed by the server id so a re-sync replaces
 * it. Column names are the ones the migrations and the schema use. Times are kept as the Event
 * held them, already in device time, so realmToObject must not convert them again.
 */
public class EventRealm extends RealmObject {

    /**
     * Being the primary key, eventId is indexed and unique in its table; Realm refuses a new value
     * for it once the object is managed, so set it before the object is copied into the database.
     */
    @PrimaryKey
    private String eventId;
    /**
     * id is an ordinary int column beside the string key; realmToObject copies both without
     * relating them.
     */
    private int id;
    private String name;
    private String description;
    private String externalUID;
    private String externalSource;
    private String facebookId;
    private String facebookLink;
    private String creatorId;
    private String iOSid;
    private String createdAt;
    private String deletedAt;
    private String updatedAt;
    /**
     * startTime and endTime are kept as plain strings; realmToObject hands them back through the
     * Event setters named without timezone conversion, unlike createdAt and updatedAt, which use
     * the plain setters.
     */
    private String startTime;
    private String endTime;
    private String attendingStatus;
    private String surveyId;
    private String organizerEmail;
    private String invitorNames;
    private String interestLine;
    private String publicUrl;
    private String googleCalendarName;
    private String color;
    private String type;
    /**
     * String columns such as doneAt and deletedAt are stored as given, null included, and are
     * copied back with their plain setters.
     */
    private String doneAt;

    /**
     * Counters are primitive ints, so a column that was never set reads 0, and the Event cannot
     * tell a missing count from zero.
     */
    private int attendantsCount;
    private int postsCount;
    private int friendsCount;
    private int numOfTicketsPurchased;
    /**
     * ticketMinPrice is a primitive double and defaults to 0.0 when unset.
     */
    private double ticketMinPrice;

    /**
     * Each flag is a primitive boolean defaulting to false, so a flag whose setter is never called
     * is stored as false.
     */
    private boolean isAllDay;
    private boolean isAttending;
    private boolean friendsAttending;
    private boolean isDefaultImage;
    private boolean isClassEvent;
    private boolean allowComments;
    private boolean canEdit;
    private boolean recommended;
    private boolean hasSurvey;
    private boolean surveyAnswered;
    private boolean flag;
    private boolean reattend;
    private boolean shouldFetchEventDetail;
    private boolean recurring;
    private boolean isValvilorGoogleEvent;
    private boolean isValvilorPersonalEvent;
    private boolean isTicketEvent;
    private boolean sisEvent;
    private boolean isCancelled;
    private boolean isAllTicketsRefunded;
    private boolean done;
    /**
     * True for events stored from school listings; the agenda reads only rows where it is false.
     */
    private boolean schoolEvent;

    /**
     * Nested objects are links that stay null when not set; realmToObject skips a null link and
     * leaves the matching Event setter uncalled.
     */
    private ImageRealm image;
    private PlaceRealm place;
    private ValvilorListRealm list;
    private RecurrenceRuleRealm recurrenceRule;
    private ClassDataRealm classData;
    private CalendarRealm calendar;
    private PostParamsRealm postParams;
    private GuideRealm guide;

    /**
     * A list field left unset is null on an object not yet stored; realmToObject still yields an
     * empty list for it through RealmConverter.toList.
     */
    private RealmList<StringRealm> scheduleIds;
    private RealmList<StringRealm> tags;
    private RealmList<StringRealm> friendsAttendingFacebookIds;
    /**
     * Each linked CommentRealm carries its own reply list, so one event row can link a whole tree
     * of comments.
     */
    private RealmList<CommentRealm> comments;
    private RealmList<SubscriberRealm> displayedAttendeesUsers;
    private RealmList<LinkRealm> seatMaps;
    private RealmList<AttendeeRealm> attendeesList;
    private RealmList<FacultyRealm> facultiesList;
    private RealmList<AdvisorRealm> advisorsList;

    /**
     * Setters assign the field directly with no checks, so null strings and lists are stored as
     * given.
     */
    public void setEventId(String eventId) { this.eventId = eventId; }
    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setExternalUID(String externalUID) { this.externalUID = externalUID; }
    public void setExternalSource(String externalSource) { this.externalSource = externalSource; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public void setFacebookLink(String facebookLink) { this.facebookLink = facebookLink; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    /**
     * setiOSid keeps the capitalisation of its field; realmToObject calls event.setiOSid with the
     * same name.
     */
    public void setiOSid(String iOSid) { this.iOSid = iOSid; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setDeletedAt(String deletedAt) { this.deletedAt = deletedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setAttendingStatus(String attendingStatus) { this.attendingStatus = attendingStatus; }
    public void setSurveyId(String surveyId) { this.surveyId = surveyId; }
    public void setOrganizerEmail(String organizerEmail) { this.organizerEmail = organizerEmail; }
    public void setInvitorNames(String invitorNames) { this.invitorNames = invitorNames; }
    public void setInterestLine(String interestLine) { this.interestLine = interestLine; }
    public void setPublicUrl(String publicUrl) { this.publicUrl = publicUrl; }
    public void setGoogleCalendarName(String googleCalendarName) { this.googleCalendarName = googleCalendarName; }
    public void setColor(String color) { this.color = color; }
    public void setType(String type) { this.type = type; }
    public void setDoneAt(String doneAt) { this.doneAt = doneAt; }

    public void setAttendantsCount(int attendantsCount) { this.attendantsCount = attendantsCount; }
    public void setPostsCount(int postsCount) { this.postsCount = postsCount; }
    public void setFriendsCount(int friendsCount) { this.friendsCount = friendsCount; }
    public void setNumOfTicketsPurchased(int numOfTicketsPurchased) { this.numOfTicketsPurchased = numOfTicketsPurchased; }
    /**
     * Negative or fractional prices pass through unchanged; nothing here rounds or bounds the
     * value.
     */
    public void setTicketMinPrice(double ticketMinPrice) { this.ticketMinPrice = ticketMinPrice; }

    /**
     * Event.objectToRealm calls both setAllDay and setIsAllDay; they are the same column.
     */
    public void setAllDay(boolean allDay) { this.isAllDay = allDay; }
    /**
     * Whichever of setAllDay and setIsAllDay runs last decides the stored value: setAllDay(true)
     * followed by setIsAllDay(false) stores false.
     */
    public void setIsAllDay(boolean isAllDay) { this.isAllDay = isAllDay; }
    /**
     * setAttending writes isAttending, the field that realmToObject passes to event.setAttending.
     */
    public void setAttending(boolean attending) { this.isAttending = attending; }
    public void setFriendsAttending(boolean friendsAttending) { this.friendsAttending = friendsAttending; }
    /**
     * Each boolean setter stores only its own field; none of them derives another.
     */
    public void setIsDefaultImage(boolean isDefaultImage) { this.isDefaultImage = isDefaultImage; }
    public void setIsClassEvent(boolean isClassEvent) { this.isClassEvent = isClassEvent; }
    public void setAllowComments(boolean allowComments) { this.allowComments = allowComments; }
    public void setCanEdit(boolean canEdit) { this.canEdit = canEdit; }
    public void setRecommended(boolean recommended) { this.recommended = recommended; }
    public void setHasSurvey(boolean hasSurvey) { this.hasSurvey = hasSurvey; }
    public void setSurveyAnswered(boolean surveyAnswered) { this.surveyAnswered = surveyAnswered; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public void setReattend(boolean reattend) { this.reattend = reattend; }
    public void setShouldFetchEventDetail(boolean shouldFetchEventDetail) { this.shouldFetchEventDetail = shouldFetchEventDetail; }
    public void setRecurring(boolean recurring) { this.recurring = recurring; }
    public void setIsValvilorGoogleEvent(boolean isValvilorGoogleEvent) { this.isValvilorGoogleEvent = isValvilorGoogleEvent; }
    public void setIsValvilorPersonalEvent(boolean isValvilorPersonalEvent) { this.isValvilorPersonalEvent = isValvilorPersonalEvent; }
    public void setIsTicketEvent(boolean isTicketEvent) { this.isTicketEvent = isTicketEvent; }
    public void setSisEvent(boolean sisEvent) { this.sisEvent = sisEvent; }
    public void setIsCancelled(boolean isCancelled) { this.isCancelled = isCancelled; }
    public void setIsAllTicketsRefunded(boolean isAllTicketsRefunded) { this.isAllTicketsRefunded = isAllTicketsRefunded; }
    public void setDone(boolean done) { this.done = done; }
    public void setSchoolEvent(boolean schoolEvent) { this.schoolEvent = schoolEvent; }

    /**
     * Nested setters store the reference as given, and a null argument clears the link.
     */
    public void setImage(ImageRealm image) { this.image = image; }
    public void setPlace(PlaceRealm place) { this.place = place; }
    public void setList(ValvilorListRealm list) { this.list = list; }
    public void setRecurrenceRule(RecurrenceRuleRealm recurrenceRule) { this.recurrenceRule = recurrenceRule; }
    public void setClassData(ClassDataRealm classData) { this.classData = classData; }
    public void setCalendar(CalendarRealm calendar) { this.calendar = calendar; }
    public void setPostParams(PostParamsRealm postParams) { this.postParams = postParams; }
    public void setGuide(GuideRealm guide) { this.guide = guide; }

    /**
     * List setters replace the whole list field rather than adding to it.
     */
    public void setScheduleIds(RealmList<StringRealm> scheduleIds) { this.scheduleIds = scheduleIds; }
    public void setTags(RealmList<StringRealm> tags) { this.tags = tags; }
    public void setFriendsAttendingFacebookIds(RealmList<StringRealm> friendsAttendingFacebookIds) { this.friendsAttendingFacebookIds = friendsAttendingFacebookIds; }
    public void setComments(RealmList<CommentRealm> comments) { this.comments = comments; }
    public void setDisplayedAttendeesUsers(RealmList<SubscriberRealm> displayedAttendeesUsers) { this.displayedAttendeesUsers = displayedAttendeesUsers; }
    public void setSeatMaps(RealmList<LinkRealm> seatMaps) { this.seatMaps = seatMaps; }
    public void setAttendeesList(RealmList<AttendeeRealm> attendeesList) { this.attendeesList = attendeesList; }
    public void setFacultiesList(RealmList<FacultyRealm> facultiesList) { this.facultiesList = facultiesList; }
    public void setAdvisorsList(RealmList<AdvisorRealm> advisorsList) { this.advisorsList = advisorsList; }

    /**
     * Rebuilds the Event. Lists come back empty rather than null, as a stored Realm list reads.
     * attendingStatus is set before isAttending because its setter derives isAttending.
     */
    public static Event realmToObject(EventRealm r) {
        // A fresh Event is built on each call with new lists and nested objects, so changes to it
        // do not reach the stored row.
        Event event = new Event();
        // r is dereferenced at once, so a null argument throws NullPointerException.
        event.setEventId(r.eventId);
        event.setId(r.id);
        event.setName(r.name);
        event.setDescription(r.description);
        event.setExternalUID(r.externalUID);
        event.setExternalSource(r.externalSource);
        event.setFacebookId(r.facebookId);
        event.setFacebookLink(r.facebookLink);
        event.setCreatorId(r.creatorId);
        event.setiOSid(r.iOSid);
        event.setCreatedAt(r.createdAt);
        event.setDeletedAt(r.deletedAt);
        // Stored with its offset, so the setter's conversion to the device zone keeps the value.
        event.setUpdatedAt(r.updatedAt);
        event.setStartTimeWithoutTimezoneConversion(r.startTime);
        event.setEndTimeWithoutTimezoneConversion(r.endTime);
        event.setAttendingStatus(r.attendingStatus);
        // The stored isAttending is applied after attendingStatus, so it is the last attendance
        // value the Event receives here.
        event.setAttending(r.isAttending);
        event.setSurveyId(r.surveyId);
        event.setOrganizerEmail(r.organizerEmail);
        event.setInvitorNames(r.invitorNames);
        event.setInterestLine(r.interestLine);
        event.setPublicUrl(r.publicUrl);
        event.setGoogleCalendarName(r.googleCalendarName);
        event.setColor(r.color);
        event.setType(r.type);
        event.setDoneAt(r.doneAt);

        // Counts are copied as stored, including the 0 that an unset column reads as.
        event.setAttendantsCount(r.attendantsCount);
        event.setPostsCount(r.postsCount);
        event.setFriendsCount(r.friendsCount);
        event.setNumOfTicketsPurchased(r.numOfTicketsPurchased);
        event.setTicketMinPrice(r.ticketMinPrice);

        // isAllDay goes back through setIsAllDay; the Event gets the single stored value however
        // many setters wrote the column.
        event.setIsAllDay(r.isAllDay);
        event.setFriendsAttending(r.friendsAttending);
        event.setIsDefaultImage(r.isDefaultImage);
        event.setIsClassEvent(r.isClassEvent);
        event.setAllowComments(r.allowComments);
        event.setCanEdit(r.canEdit);
        event.setRecommended(r.recommended);
        event.setHasSurvey(r.hasSurvey);
        event.setSurveyAnswered(r.surveyAnswered);
        event.setFlag(r.flag);
        event.setReattend(r.reattend);
        event.setShouldFetchEventDetail(r.shouldFetchEventDetail);
        event.setRecurring(r.recurring);
        event.setIsValvilorGoogleEvent(r.isValvilorGoogleEvent);
        event.setIsValvilorPersonalEvent(r.isValvilorPersonalEvent);
        event.setIsTicketEvent(r.isTicketEvent);
        event.setSisEvent(r.sisEvent);
        event.setIsCancelled(r.isCancelled);
        event.setIsAllTicketsRefunded(r.isAllTicketsRefunded);
        event.setDone(r.done);
        event.setSchoolEvent(r.schoolEvent);

        // The shown realmToObject methods read their argument's fields, so these null checks keep
        // a missing link from throwing; a missing image, for example, leaves event.setImage
        // uncalled.
        if (r.image != null) event.setImage(ImageRealm.realmToObject(r.image));
        if (r.place != null) event.setPlace(PlaceRealm.realmToObject(r.place));
        if (r.list != null) event.setList(ValvilorListRealm.realmToObject(r.list));
        // The rule comes back with its day lists as new ArrayLists, empty when none were stored.
        if (r.recurrenceRule != null) event.setRecurrenceRule(RecurrenceRuleRealm.realmToObject(r.recurrenceRule));
        if (r.classData != null) event.setClassData(ClassDataRealm.realmToObject(r.classData));
        if (r.calendar != null) event.setCalendar(CalendarRealm.realmToObject(r.calendar));
        if (r.postParams != null) event.setPostParams(PostParamsRealm.realmToObject(r.postParams));
        if (r.guide != null) event.setGuide(GuideRealm.realmToObject(r.guide));

        // Each list becomes a new ArrayList: a list [a, null, b] gives two items, since
        // RealmConverter drops nulls, and a null field gives an empty list.
        event.setScheduleIds(RealmConverter.toList(r.scheduleIds, StringRealm::realmToObject));
        event.setTags(RealmConverter.toList(r.tags, StringRealm::realmToObject));
        event.setFriendsAttendingFacebookIds(RealmConverter.toList(r.friendsAttendingFacebookIds, StringRealm::realmToObject));
        // Comments convert together with their replies, since CommentRealm.realmToObject recurses
        // into each comment's own list.
        event.setComments(RealmConverter.toList(r.comments, CommentRealm::realmToObject));
        event.setDisplayedAttendeesUsers(RealmConverter.toList(r.displayedAttendeesUsers, SubscriberRealm::realmToObject));
        event.setSeatMaps(RealmConverter.toList(r.seatMaps, LinkRealm::realmToObject));
        event.setAttendeesList(RealmConverter.toList(r.attendeesList, AttendeeRealm::realmToObject));
        event.setFacultiesList(RealmConverter.toList(r.facultiesList, FacultyRealm::realmToObject));
        event.setAdvisorsList(RealmConverter.toList(r.advisorsList, AdvisorRealm::realmToObject));
        return event;
    }
}
