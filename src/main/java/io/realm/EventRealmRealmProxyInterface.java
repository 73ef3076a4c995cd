/*
 * Declares Realm-style accessors for an event record, with a realmGet$ getter and a matching
 * realmSet$ setter of the same type for each of its sixty-nine fields. The fields mix scalars
 * (strings, booleans, ints and one double) with links to single related records such as the
 * calendar, place, guide and image. RealmList fields hold advisors, attendees, faculties,
 * comments, tags and other collections. Time values, including start, end, creation and deletion
 * times, are held as strings.
 */
package io.realm;

import com.valvilor.src.models.realm.AdvisorRealm;
import com.valvilor.src.models.realm.AttendeeRealm;
import com.valvilor.src.models.realm.CalendarRealm;
import com.valvilor.src.models.realm.ClassDataRealm;
import com.valvilor.src.models.realm.CommentRealm;
import com.valvilor.src.models.realm.FacultyRealm;
import com.valvilor.src.models.realm.GuideRealm;
import com.valvilor.src.models.realm.ImageRealm;
import com.valvilor.src.models.realm.ValvilorListRealm;
import com.valvilor.src.models.realm.LinkRealm;
import com.valvilor.src.models.realm.PlaceRealm;
import com.valvilor.src.models.realm.PostParamsRealm;
import com.valvilor.src.models.realm.RecurrenceRuleRealm;
import com.valvilor.src.models.realm.StringRealm;
import com.valvilor.src.models.realm.SubscriberRealm;

public interface EventRealmRealmProxyInterface {
    /**
     * List fields are RealmList values of model types, so string collections such as tags,
     * scheduleIds and friendsAttendingFacebookIds hold StringRealm objects rather than bare String
     * values.
     */
    RealmList<AdvisorRealm> realmGet$advisorsList();

    boolean realmGet$allowComments();

    int realmGet$attendantsCount();

    RealmList<AttendeeRealm> realmGet$attendeesList();

    String realmGet$attendingStatus();

    /**
     * The calendar link points to a CalendarRealm record, which has its own color, while the event
     * also keeps a separate color field of its own.
     */
    CalendarRealm realmGet$calendar();

    boolean realmGet$canEdit();

    ClassDataRealm realmGet$classData();

    String realmGet$color();

    /**
     * Each CommentRealm in this list can hold further CommentRealm replies, so the event is the
     * root of a comment tree.
     */
    RealmList<CommentRealm> realmGet$comments();

    String realmGet$createdAt();

    String realmGet$creatorId();

    String realmGet$deletedAt();

    String realmGet$description();

    RealmList<SubscriberRealm> realmGet$displayedAttendeesUsers();

    boolean realmGet$done();

    String realmGet$doneAt();

    /**
     * startTime and endTime are strings, so any ordering or duration check needs parsing; this
     * interface does no date validation.
     */
    String realmGet$endTime();

    String realmGet$eventId();

    String realmGet$externalSource();

    String realmGet$externalUID();

    String realmGet$facebookId();

    String realmGet$facebookLink();

    RealmList<FacultyRealm> realmGet$facultiesList();

    boolean realmGet$flag();

    boolean realmGet$friendsAttending();

    RealmList<StringRealm> realmGet$friendsAttendingFacebookIds();

    int realmGet$friendsCount();

    String realmGet$googleCalendarName();

    GuideRealm realmGet$guide();

    boolean realmGet$hasSurvey();

    String realmGet$iOSid();

    /**
     * An int id, a String eventId and the iOSid string are independent fields, so a lookup must
     * choose which one it matches.
     */
    int realmGet$id();

    ImageRealm realmGet$image();

    String realmGet$interestLine();

    String realmGet$invitorNames();

    boolean realmGet$isAllDay();

    boolean realmGet$isAllTicketsRefunded();

    /**
     * isAttending is a boolean and attendingStatus is a string; both are stored, so they can
     * disagree unless callers set them together.
     */
    boolean realmGet$isAttending();

    boolean realmGet$isCancelled();

    boolean realmGet$isClassEvent();

    boolean realmGet$isDefaultImage();

    boolean realmGet$isValvilorGoogleEvent();

    boolean realmGet$isValvilorPersonalEvent();

    boolean realmGet$isTicketEvent();

    ValvilorListRealm realmGet$list();

    String realmGet$name();

    /**
     * numOfTicketsPurchased is a plain count kept apart from the isTicketEvent and
     * isAllTicketsRefunded flags; nothing here makes a count of zero match either flag.
     */
    int realmGet$numOfTicketsPurchased();

    String realmGet$organizerEmail();

    PlaceRealm realmGet$place();

    PostParamsRealm realmGet$postParams();

    int realmGet$postsCount();

    String realmGet$publicUrl();

    boolean realmGet$reattend();

    boolean realmGet$recommended();

    /**
     * recurrenceRule and the recurring boolean are stored independently, so one can be set without
     * the other.
     */
    RecurrenceRuleRealm realmGet$recurrenceRule();

    boolean realmGet$recurring();

    RealmList<StringRealm> realmGet$scheduleIds();

    boolean realmGet$schoolEvent();

    RealmList<LinkRealm> realmGet$seatMaps();

    boolean realmGet$shouldFetchEventDetail();

    boolean realmGet$sisEvent();

    String realmGet$startTime();

    boolean realmGet$surveyAnswered();

    String realmGet$surveyId();

    RealmList<StringRealm> realmGet$tags();

    /**
     * ticketMinPrice is the only double field; as a primitive it cannot be null, so an absent
     * price has no null marker.
     */
    double realmGet$ticketMinPrice();

    String realmGet$type();

    String realmGet$updatedAt();

    /**
     * Each setter takes exactly the type its getter returns, so a value read from one event can be
     * written to another without conversion.
     */
    void realmSet$advisorsList(RealmList<AdvisorRealm> advisorsList);

    void realmSet$allowComments(boolean allowComments);

    void realmSet$attendantsCount(int attendantsCount);

    void realmSet$attendeesList(RealmList<AttendeeRealm> attendeesList);

    void realmSet$attendingStatus(String attendingStatus);

    void realmSet$calendar(CalendarRealm calendar);

    void realmSet$canEdit(boolean canEdit);

    void realmSet$classData(ClassDataRealm classData);

    void realmSet$color(String color);

    void realmSet$comments(RealmList<CommentRealm> comments);

    void realmSet$createdAt(String createdAt);

    void realmSet$creatorId(String creatorId);

    void realmSet$deletedAt(String deletedAt);

    void realmSet$description(String description);

    void realmSet$displayedAttendeesUsers(RealmList<SubscriberRealm> displayedAttendeesUsers);

    void realmSet$done(boolean done);

    void realmSet$doneAt(String doneAt);

    void realmSet$endTime(String endTime);

    void realmSet$eventId(String eventId);

    void realmSet$externalSource(String externalSource);

    void realmSet$externalUID(String externalUID);

    void realmSet$facebookId(String facebookId);

    void realmSet$facebookLink(String facebookLink);

    void realmSet$facultiesList(RealmList<FacultyRealm> facultiesList);

    void realmSet$flag(boolean flag);

    void realmSet$friendsAttending(boolean friendsAttending);

    void realmSet$friendsAttendingFacebookIds(RealmList<StringRealm> friendsAttendingFacebookIds);

    void realmSet$friendsCount(int friendsCount);

    void realmSet$googleCalendarName(String googleCalendarName);

    void realmSet$guide(GuideRealm guide);

    void realmSet$hasSurvey(boolean hasSurvey);

    void realmSet$iOSid(String iOSid);

    void realmSet$id(int id);

    void realmSet$image(ImageRealm image);

    void realmSet$interestLine(String interestLine);

    void realmSet$invitorNames(String invitorNames);

    void realmSet$isAllDay(boolean isAllDay);

    void realmSet$isAllTicketsRefunded(boolean isAllTicketsRefunded);

    void realmSet$isAttending(boolean isAttending);

    void realmSet$isCancelled(boolean isCancelled);

    void realmSet$isClassEvent(boolean isClassEvent);

    void realmSet$isDefaultImage(boolean isDefaultImage);

    void realmSet$isValvilorGoogleEvent(boolean isValvilorGoogleEvent);

    void realmSet$isValvilorPersonalEvent(boolean isValvilorPersonalEvent);

    void realmSet$isTicketEvent(boolean isTicketEvent);

    void realmSet$list(ValvilorListRealm list);

    void realmSet$name(String name);

    void realmSet$numOfTicketsPurchased(int numOfTicketsPurchased);

    void realmSet$organizerEmail(String organizerEmail);

    void realmSet$place(PlaceRealm place);

    void realmSet$postParams(PostParamsRealm postParams);

    void realmSet$postsCount(int postsCount);

    void realmSet$publicUrl(String publicUrl);

    void realmSet$reattend(boolean reattend);

    void realmSet$recommended(boolean recommended);

    void realmSet$recurrenceRule(RecurrenceRuleRealm recurrenceRule);

    void realmSet$recurring(boolean recurring);

    void realmSet$scheduleIds(RealmList<StringRealm> scheduleIds);

    void realmSet$schoolEvent(boolean schoolEvent);

    void realmSet$seatMaps(RealmList<LinkRealm> seatMaps);

    void realmSet$shouldFetchEventDetail(boolean shouldFetchEventDetail);

    void realmSet$sisEvent(boolean sisEvent);

    void realmSet$startTime(String startTime);

    void realmSet$surveyAnswered(boolean surveyAnswered);

    void realmSet$surveyId(String surveyId);

    void realmSet$tags(RealmList<StringRealm> tags);

    /**
     * Because the price is a double, amounts are stored in binary floating point and decimal
     * values such as 0.10 may not be exact.
     */
    void realmSet$ticketMinPrice(double ticketMinPrice);

    void realmSet$type(String type);

    /**
     * updatedAt, like createdAt and deletedAt, takes a String, so the caller decides the time
     * format that is written.
     */
    void realmSet$updatedAt(String updatedAt);
}
