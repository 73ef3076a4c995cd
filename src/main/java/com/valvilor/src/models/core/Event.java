/*
 * Holds one calendar event and moves it between four forms. The first is JSON, mapped to fields by
 * the Jackson and Gson annotations. The second is an Android Parcel, written by writeToParcel and
 * read back in the same order by readParcel through the Parcel constructor and CREATOR. The third
 * is a partial Event built from an org.json object by parseEvent. The fourth is a Realm EventRealm
 * built by objectToRealm, which yields null for any event whose deletedAt is non-empty.
 * setStartTime, setEndTime and setUpdatedAt convert from UTC to the device zone, while the parcel,
 * parseEvent and the WithoutTimezoneConversion setters store strings as given. Equality and
 * hashing depend only on eventId.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.AdvisorRealm;
import com.valvilor.src.models.realm.AttendeeRealm;
import com.valvilor.src.models.realm.EventRealm;
import com.valvilor.src.models.realm.FacultyRealm;
import com.valvilor.src.models.realm.LinkRealm;
import com.valvilor.src.models.realm.RealmConverter;
import com.valvilor.src.models.realm.RealmParcable;
import com.valvilor.src.models.realm.RecurrenceRuleRealm;
import com.valvilor.src.utils.DateUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Event implements Parcelable, RealmParcable, Postable {

	/**
	 * Date pattern handed to DateUtils.ConvertFromUTCToDeviceZone by setStartTime, setEndTime and
	 * setUpdatedAt, so every converted time string is produced in this layout.
	 */
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
	public static final String FACEBOOK_EXTERNAL_SOURCE = "Facebook";
	/**
	 * getType returns TYPE_EVENT whenever type is null, so objectToRealm persists "Event" rather
	 * than null for events that never had a type set.
	 */
	public static final String TYPE_EVENT = "Event";
	public static final String TYPE_REMINDER= "Reminder";

    /**
     * Local numeric id with no JSON mapping and no Parcel slot; objectToRealm copies it to
     * EventRealm and prefixes it to derived image ids.
     */
    private int id;

	/**
	 * Server identifier; equals and hashCode use only this value, so two events with the same
	 * eventId count as the same event in sets and lists.
	 */
	@JsonProperty("_id")
	@SerializedName( "_id")
	private String eventId;

	private String name;

	private String description;

	@JsonProperty("external_uid")
	@SerializedName( "external_uid")
	private String externalUID;

	@JsonProperty("external_source")
	@SerializedName( "external_source")
	private String externalSource;

	@JsonProperty("facebook_id")
	@SerializedName( "facebook_id")
	private String facebookId;

	@JsonProperty("facebook_link")
	@SerializedName( "facebook_link")
	private String facebookLink;

	@JsonProperty("creator_id")
	@SerializedName( "creator_id")
	private String creatorId;

	@JsonProperty("id_ios")
	@SerializedName( "id_ios")
	private String iOSid;

    @JsonProperty("schedule_ids")
    @SerializedName( "schedule_ids")
    private List<String> scheduleIds;

	@JsonProperty("created_at")
	@SerializedName( "created_at")
	private String createdAt;

    @JsonProperty("deleted_at")
    @SerializedName( "deleted_at")
    private String deletedAt;

	@JsonProperty("updated_at")
	@SerializedName( "updated_at")
	private String updatedAt;

	@JsonProperty("start_time")
	@SerializedName( "start_time")
	private String startTime;

	@JsonProperty("end_time")
	@SerializedName( "end_time")
	private String endTime;

    /**
     * originalEndTime and originalStartTime are only read and written through their accessors;
     * they are not parceled, not copied by clone and not persisted by objectToRealm.
     */
    private String originalEndTime;
    private String originalStartTime;

	@JsonProperty("all_day")
	@SerializedName( "all_day")
	private boolean isAllDay;

	@JsonProperty("attending_status")
	@SerializedName( "attending_status")
	private String attendingStatus;

	@JsonProperty("friends_attending")
	@SerializedName( "friends_attending")
	private boolean friendsAttending;

	@JsonProperty("attendings_count")
	@SerializedName( "attendings_count")
	private int attendantsCount;

	@JsonProperty("posts_count")
	@SerializedName( "posts_count")
	private int postsCount;

	@JsonProperty("friends_count")
	@SerializedName( "friends_count")
	private int friendsCount;

	@JsonProperty("image")
	@SerializedName( "image")
	private Image image;

	@JsonProperty("place")
	@SerializedName( "place")
	private Place place;

	/**
	 * No JSON annotation, so any mapping uses the field name; parseEvent fills it from the "list"
	 * object with only its name.
	 */
	private ValvilorList list;

	@JsonProperty("is_default_image")
	@SerializedName( "is_default_image")
	private boolean isDefaultImage;

	@JsonProperty("is_class_event")
	@SerializedName( "is_class_event")
	private boolean isClassEvent;

	private List<String> tags;

	@JsonProperty("latest_comments")
	@SerializedName( "latest_comments")
	private List<Comment> comments;

	@JsonProperty("top_attending_users")
	@SerializedName( "top_attending_users")
	private List<Subscriber> displayedAttendeesUsers;

	@JsonProperty("allow_comments")
	@SerializedName( "allow_comments")
	private boolean allowComments;

	@JsonProperty("can_edit")
	@SerializedName( "can_edit")
	private boolean canEdit;

	private boolean recommended;

	@JsonProperty("has_survey")
	@SerializedName( "has_survey")
	private boolean hasSurvey;

    @JsonProperty("done_at")
    @SerializedName( "done_at")
    private String doneAt;

	@JsonProperty("survey_answered")
	@SerializedName( "survey_answered")
	private boolean surveyAnswered;

	@JsonProperty("survey_id")
	@SerializedName( "survey_id")
	private String surveyId;

	/**
	 * flag, isAttending and reattend have no JSON annotation. isAttending is derived by
	 * setAttendingStatus, and flag is persisted but not parceled.
	 */
	private boolean flag;
	private boolean isAttending;
	private boolean reattend;
	/**
	 * Starts true and has no Parcel slot. The Parcel constructor runs field initializers before
	 * readParcel, so an unparceled event always reads true here, whatever the sender held.
	 */
	private boolean shouldFetchEventDetail = true;

	@JsonProperty("organizer_email")
	@SerializedName( "organizer_email")
	private String organizerEmail;

	@JsonProperty("recurring")
	@SerializedName( "recurring")
	private boolean recurring;

	@JsonProperty("recurrence_rule")
	@SerializedName( "recurrence_rule")
	private RecurrenceRule recurrenceRule;

	private boolean isValvilorGoogleEvent;

	@JsonProperty("is_valvilor_personal_event")
	@SerializedName( "is_valvilor_personal_event")
	private boolean isValvilorPersonalEvent;

	@JsonProperty("google_calendar_name")
	@SerializedName( "google_calendar_name")
	private String googleCalendarName;

	@JsonProperty("is_ticket_event")
	@SerializedName( "is_ticket_event")
	private boolean isTicketEvent;

	@JsonProperty("ticket_min_price")
	@SerializedName( "ticket_min_price")
	private double ticketMinPrice;

	@JsonProperty("number_of_tickets_purchased")
	@SerializedName( "number_of_tickets_purchased")
	private int numOfTicketsPurchased;

	/**
	 * Parceled as a list and persisted through convertToRealmImageLinkList; writeToParcel replaces
	 * null with an empty list.
	 */
	@JsonProperty("seat_maps")
	@SerializedName( "seat_maps")
	private ArrayList<Link> seatMaps;

    @JsonProperty("is_sis_event")
    @SerializedName( "is_sis_event")
    private boolean sisEvent;

    @JsonProperty("class_data")
    @SerializedName("class_data")
    private ClassData classData;

    @JsonProperty("friends_attending_ids")
    @SerializedName( "friends_attending_ids")
    private List<String> friendsAttendingFacebookIds;

    @JsonProperty("faculties")
    @SerializedName( "faculties")
    private ArrayList<Faculty> facultiesList;

    @JsonProperty("advisors")
    @SerializedName( "advisors")
    private ArrayList<Advisor> advisorsList;

    @JsonProperty("attendees")
    @SerializedName( "attendees")
    private ArrayList<Attendee> attendeesList;

    @JsonProperty("cancelled")
    @SerializedName( "cancelled")
    private boolean isCancelled;

	@JsonProperty("has_all_tickets_refunded")
	@SerializedName( "has_all_tickets_refunded")
	private boolean isAllTicketsRefunded;

	/**
	 * No JSON annotation; parceled, cloned and persisted.
	 */
	private String color;

	@JsonProperty("calendar")
	@SerializedName( "calendar")
	private Calendar calendar;

	@JsonProperty("interest_line")
	@SerializedName( "interest_line")
	private String interestLine;

	@JsonProperty("public_url")
	@SerializedName( "public_url")
	private String publicUrl;

	@JsonProperty("invitor_names")
	@SerializedName( "invitor_names")
	private String invitorNames;

	@JsonProperty("post_params")
	@SerializedName( "post_params")
	private PostParams postParams;

    /**
     * guide, type, done, schoolEvent and manageable have no JSON annotations. type falls back to
     * TYPE_EVENT in getType, and guide is persisted and cloned but not parceled.
     */
    private Guide guide;
    private String type;
    private boolean done;

    private boolean schoolEvent;

    /**
     * manageable has no Parcel slot, is not persisted and is not copied by clone, so it is lost on
     * any of those paths.
     */
    private Manageable manageable;

    /**
     * Used by parseEvent and clone; all fields start at Java defaults except
     * shouldFetchEventDetail, which starts true.
     */
    public Event() {
    }

    /**
     * Rebuilds an event from a Parcel that writeToParcel produced; readParcel must consume the
     * data in exactly the write order.
     */
    public Event(Parcel in) {
        super();
        readParcel(in);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

	public String getEventId() {
		return eventId;
	}

	public boolean isAllDay() {
		return isAllDay;
	}

	public String getCreatedAt() {
		return createdAt;
	}

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getCreatorId() {
		return creatorId;
	}

	public String getDescription() {
		return description;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

    public String getOriginalEndTime() {
        return originalEndTime;
    }

    public void setOriginalEndTime(String originalEndTime) {
        this.originalEndTime = originalEndTime;
    }

    public String getOriginalStartTime() {
        return originalStartTime;
    }

    public void setOriginalStartTime(String originalStartTime) {
        this.originalStartTime = originalStartTime;
    }

    public String getExternalSource() {
		return externalSource;
	}

    public void setExternalSource(String externalSource) {
        this.externalSource = externalSource;
    }

    public String getExternalUID() {
		return externalUID;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getiOSid() {
		return iOSid;
	}

	public String getName() {
		return name;
	}

	public List<String> getScheduleIds() {
		return scheduleIds;
	}

	public List<String> getTags() {
		return tags;
	}

    public List<String> getFriendsAttendingFacebookIds() {
        return friendsAttendingFacebookIds;
    }

    public void setFriendsAttendingFacebookIds(List<String> friendsAttendingFacebookIds) {
        this.friendsAttendingFacebookIds = friendsAttendingFacebookIds;
    }

    public String getAttendingStatus() {
		return attendingStatus;
	}

    /**
     * Keeps isAttending in step with the status string. Only a status equal to "y" ignoring case
     * sets it true, so "Y" gives true, while "yes", "n" and null give false.
     */
    public void setAttendingStatus(String attendingStatus) {
        this.attendingStatus = attendingStatus;

        if (this.getAttendingStatus() != null
                && this.getAttendingStatus().equalsIgnoreCase("y"))
            this.setAttending(true);
        else
            this.setAttending(false);
    }

	public boolean isAttending() {
		return isAttending;
	}

    /**
     * Sets the flag directly without touching attendingStatus, so the two can disagree until
     * setAttendingStatus is called again.
     */
    public void setAttending(boolean isAttending) {
        this.isAttending = isAttending;
    }

	public boolean isFriendsAttending() {
		return friendsAttending;
	}

	public int getAttendantsCount() {
		return attendantsCount;
	}

	public int getPostsCount() {
		return postsCount;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public Place getPlace() {
		return place;
	}

	public ValvilorList getList() {
		return list;
	}

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores the string unchanged, for values already in device-local form; passing such a value
	 * to setStartTime would send it through the UTC-to-device conversion a second time.
	 */
	public void setStartTimeWithoutTimezoneConversion(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Raw counterpart of setEndTime; the string is stored exactly as passed.
	 */
	public void setEndTimeWithoutTimezoneConversion(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * The stored value is whatever DateUtils returns for the UTC input in DEFAULT_DATE_FORMAT, so
	 * getStartTime returns the device-zone string, not the input.
	 */
	public void setStartTime(String startTime) {
		this.startTime = DateUtils.ConvertFromUTCToDeviceZone(startTime, DEFAULT_DATE_FORMAT);
	}

	/**
	 * Same conversion as setStartTime, applied to the end time.
	 */
	public void setEndTime(String endTime) {
		this.endTime = DateUtils.ConvertFromUTCToDeviceZone(endTime, DEFAULT_DATE_FORMAT);
	}

    public void setExternalUID(String externalUID) {
        this.externalUID = externalUID;
    }

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getFacebookLink() {
		return facebookLink;
	}

	public void setFacebookLink(String facebookLink) {
		this.facebookLink = facebookLink;
	}

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setiOSid(String iOSid) {
        this.iOSid = iOSid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheduleIds(List<String> scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setFriendsAttending(boolean friendsAttending) {
        this.friendsAttending = friendsAttending;
    }

    public void setAttendantsCount(int attendantsCount) {
        this.attendantsCount = attendantsCount;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setList(ValvilorList list) {
        this.list = list;
    }

    public Image getImage() {
        return image;
    }

	public void setImage(Image image) {
        this.image = image;
    }

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public boolean isRecurring() {
		return recurring;
	}

	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}

	public RecurrenceRule getRecurrenceRule() {
		return recurrenceRule;
	}

	public void setRecurrenceRule(RecurrenceRule recurrenceRule) {
		this.recurrenceRule = recurrenceRule;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * Unlike start and end times, updatedAt has no raw setter, so every value set here is
	 * converted from UTC to the device zone.
	 */
	public void setUpdatedAt(String updatedAt) {
        this.updatedAt = DateUtils.ConvertFromUTCToDeviceZone(updatedAt, DEFAULT_DATE_FORMAT);
    }

	public boolean isDefaultImage() {
		return isDefaultImage;
	}

	public void setIsDefaultImage(boolean isDefaultImage) {
		this.isDefaultImage = isDefaultImage;
	}

	public boolean isClassEvent() {
		return isClassEvent;
	}

	public void setIsClassEvent(boolean isClassEvent) {
		this.isClassEvent = isClassEvent;
	}

	public String getInvitorNames() {
		return invitorNames;
	}

	public void setInvitorNames(String invitorNames) {
		this.invitorNames = invitorNames;
	}

	public String getInterestLine() {
		return interestLine;
	}

	public void setInterestLine(String interestLine) {
		this.interestLine = interestLine;
	}

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }

    public ArrayList<Attendee> getAttendeesList() {
        return attendeesList;
    }

    public void setAttendeesList(ArrayList<Attendee> attendeesList) {
        this.attendeesList = attendeesList;
    }

	public boolean isCancelled() {
		return isCancelled;
	}

	public void setIsCancelled(boolean isCancelled) {
		this.isCancelled = isCancelled;
	}

	public boolean isAllTicketsRefunded() {
		return isAllTicketsRefunded;
	}

	public void setIsAllTicketsRefunded(boolean isAllTicketsRefunded) {
		this.isAllTicketsRefunded = isAllTicketsRefunded;
	}

    public ArrayList<Faculty> getFacultiesList() {
        return facultiesList;
    }

    public void setFacultiesList(ArrayList<Faculty> facultiesList) {
        this.facultiesList = facultiesList;
    }

    public ArrayList<Advisor> getAdvisorsList() {
        return advisorsList;
    }

    public void setAdvisorsList(ArrayList<Advisor> advisorsList) {
        this.advisorsList = advisorsList;
    }

	/**
	 * Derived from externalSource on every call, not from the stored flag. The match is exact and
	 * case-sensitive, so only "Google" gives true, and a null source gives false because the
	 * constant is the receiver.
	 */
	public boolean isValvilorGoogleEvent() {
		return "Google".equals(this.getExternalSource());
	}

	public void setIsValvilorGoogleEvent(boolean isValvilorGoogleEvent) {
		this.isValvilorGoogleEvent = isValvilorGoogleEvent;
	}

	public boolean isValvilorPersonalEvent() {
		return isValvilorPersonalEvent;
	}

	public void setIsValvilorPersonalEvent(boolean isValvilorPersonalEvent) {
		this.isValvilorPersonalEvent = isValvilorPersonalEvent;
	}

	public String getGoogleCalendarName() {
		return googleCalendarName;
	}

	public void setGoogleCalendarName(String googleCalendarName) {
		this.googleCalendarName = googleCalendarName;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

    public ClassData getClassData() {
        return classData;
    }

    public void setClassData(ClassData classData) {
        this.classData = classData;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<Subscriber> getDisplayedAttendeesUsers() {
        return displayedAttendeesUsers;
    }

    public void setDisplayedAttendeesUsers(List<Subscriber> displayedAttendeesUsers) {
        this.displayedAttendeesUsers = displayedAttendeesUsers;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

	public boolean isCanEdit() {
		return canEdit;
	}

	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	/**
	 * hasSurvey and isHasSurvey return the same field; objectToRealm reads it through isHasSurvey.
	 */
	public boolean hasSurvey() {
		return hasSurvey;
	}

	public void setHasSurvey(boolean hasSurvey) {
		this.hasSurvey = hasSurvey;
	}

    public boolean isHasSurvey() {
        return hasSurvey;
    }

	public boolean isSurveyAnswered() {
		return surveyAnswered;
	}

	public void setSurveyAnswered(boolean surveyAnswered) {
		this.surveyAnswered = surveyAnswered;
	}

	public String getSurveyId() {
		return surveyId;
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}

	public boolean isReattend() {
		return reattend;
	}

	public void setReattend(boolean reattend) {
		this.reattend = reattend;
	}

	public boolean isTicketEvent() {
		return isTicketEvent;
	}

	public double getTicketMinPrice() {
		return ticketMinPrice;
	}

	public int getNumOfTicketsPurchased() {
		return numOfTicketsPurchased;
	}

	public ArrayList<Link> getSeatMaps() {
		return seatMaps;
	}

    public String getOrganizerEmail() {
        return organizerEmail;
    }

    public void setOrganizerEmail(String organizerEmail) {
        this.organizerEmail = organizerEmail;
    }

    public void setIsAllDay(boolean isAllDay) {
        this.isAllDay = isAllDay;
    }

	public void setIsTicketEvent(boolean isTicketEvent) {
		this.isTicketEvent = isTicketEvent;
	}

	public void setTicketMinPrice(double ticketMinPrice) {
		this.ticketMinPrice = ticketMinPrice;
	}

	public void setNumOfTicketsPurchased(int numOfTicketsPurchased) {
		this.numOfTicketsPurchased = numOfTicketsPurchased;
	}

	public void setSeatMaps(ArrayList<Link> seatMaps) {
		this.seatMaps = seatMaps;
	}

    public boolean isSchoolEvent() {
        return schoolEvent;
    }

    public void setSchoolEvent(boolean schoolEvent) {
        this.schoolEvent = schoolEvent;
    }

	public boolean isShouldFetchEventDetail() {
		return shouldFetchEventDetail;
	}

	public void setShouldFetchEventDetail(boolean shouldFetchEventDetail) {
		this.shouldFetchEventDetail = shouldFetchEventDetail;
	}

	/**
	 * Implements Postable; the value is parceled and, when non-null, persisted through its own
	 * objectToRealm.
	 */
	@Override
	public PostParams getPostParams() {
		return postParams;
	}

	public void setPostParams(PostParams postParams) {
		this.postParams = postParams;
	}

	public String getType() {
		// A null type reads as TYPE_EVENT, so callers never see null here even when type was never
		// set or came back null from a Parcel.
		return type == null ? TYPE_EVENT : type;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public String getDoneAt() {
		return doneAt;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDoneAt(String doneAt) {
		this.doneAt = doneAt;
	}

	/**
	 * Android needs this static CREATOR to rebuild events from a Parcel. createFromParcel
	 * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
	 * size.
	 */
	public static final Parcelable.Creator<Event> CREATOR =
			new Parcelable.Creator<Event>() {
				@Override
				public Event createFromParcel(Parcel in) {
					return new Event(in);
				}

				@Override
				public Event[] newArray(int size) {
					return new Event[size];
				}
			};

	@Override
	public int describeContents() {
		// Returns 0, declaring that the parceled data carries no file descriptors.
		return 0;
	}

	/**
	 * The write order here is the Parcel format. readParcel must read the same fields in the same
	 * order with the same types. Adding, removing or reordering a write without the matching read
	 * shifts every field after it. Fields not written here, such as id, creatorId, createdAt,
	 * externalSource, externalUID, tags, scheduleIds and guide, come back at their defaults.
	 * isValvilorGoogleEvent depends on externalSource, so it reads false after a round trip.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(eventId);
		parcel.writeString(name);
		parcel.writeString(description);

		parcel.writeString(startTime);
		parcel.writeString(endTime);
        parcel.writeString(deletedAt);

		// Booleans are written as 1 or 0, and readParcel treats only 1 as true.
		parcel.writeInt(isAllDay ? 1 : 0);
		parcel.writeString(attendingStatus);
		parcel.writeInt(isAttending ? 1 : 0);
		parcel.writeInt(attendantsCount);

		// writeParcelable accepts null and readParcelable then returns null, so image, place and
		// list may be absent without shifting later fields.
		parcel.writeParcelable(image, flags);
		parcel.writeParcelable(place, flags);
		parcel.writeParcelable(list, flags);
		// Null lists are replaced with empty ones before writing. This changes this object as a
		// side effect, so after parceling getComments returns an empty list instead of null, and
		// the receiver also gets an empty list.
		if (comments == null) {
			comments = new ArrayList<Comment>();
		}
		parcel.writeList(comments);

        // Same null-to-empty replacement as comments, which also leaves this event holding the new
        // empty list.
        if(displayedAttendeesUsers==null){
            displayedAttendeesUsers = new ArrayList<Subscriber>();
        }
        parcel.writeList(displayedAttendeesUsers);

		parcel.writeInt(allowComments ? 1 : 0);
		parcel.writeInt(canEdit ? 1 : 0);

		parcel.writeInt(recommended ? 1 : 0);

		parcel.writeInt(hasSurvey ? 1 : 0);
		parcel.writeInt(surveyAnswered ? 1 : 0);
		parcel.writeString(surveyId);
		parcel.writeInt(reattend ? 1 : 0);

		parcel.writeString(organizerEmail);
		parcel.writeInt(recurring ? 1 : 0);
		parcel.writeParcelable(recurrenceRule, flags);

		// The ticket fields and then sisEvent sit between recurrenceRule and seatMaps here and in
		// readParcel; both sides must keep this order.
		parcel.writeInt(isTicketEvent ? 1 : 0);
		// Written as a double so the price keeps its fractional part; readParcel uses readDouble
		// at the same position.
		parcel.writeDouble(ticketMinPrice);
		parcel.writeInt(numOfTicketsPurchased);

        parcel.writeInt(sisEvent ? 1 : 0);

		// Null seatMaps becomes an empty list on both this object and the receiver.
		if (seatMaps == null) {
			seatMaps = new ArrayList<Link>();
		}
		parcel.writeList(seatMaps);

        parcel.writeInt(schoolEvent ? 1 : 0);

		parcel.writeParcelable(postParams, flags);
		// updatedAt is written in its stored, already-converted form and read back raw, so it is
		// not converted a second time.
		parcel.writeString(updatedAt);
		parcel.writeString(color);
		parcel.writeInt(isDefaultImage? 1 : 0);
		parcel.writeInt(isClassEvent? 1 : 0);
		parcel.writeString(invitorNames);
		parcel.writeString(interestLine);

		parcel.writeString(publicUrl);

		parcel.writeInt(isCancelled ? 1 : 0);
		parcel.writeInt(isAllTicketsRefunded ? 1 : 0);

        // advisorsList, facultiesList and attendeesList are each forced to non-null before
        // writing, and readParcel reads them back in the same order: advisors, faculties,
        // attendees.
        if(advisorsList==null){
            advisorsList = new ArrayList<Advisor>();
        }
        parcel.writeList(advisorsList);

        if(facultiesList==null){
            facultiesList = new ArrayList<Faculty>();
        }
        parcel.writeList(facultiesList);

        if(attendeesList==null){
            attendeesList = new ArrayList<Attendee>();
        }
        parcel.writeList(attendeesList);

		parcel.writeInt(isValvilorPersonalEvent ? 1 : 0);
		parcel.writeString(googleCalendarName);

        parcel.writeParcelable(classData, flags);
		parcel.writeString(type);
		parcel.writeInt(done ? 1 : 0);
		parcel.writeString(doneAt);
		// calendar is the last field written and must stay the last field read.
		parcel.writeParcelable(calendar, flags);
	}

	/**
	 * Mirrors writeToParcel field by field. Any field it does not read keeps its field initializer
	 * or default value.
	 */
	private void readParcel(Parcel in) {
		eventId = in.readString();
		name = in.readString();
		description = in.readString();

		startTime = in.readString();
		endTime = in.readString();
        deletedAt = in.readString();

		// Only an int of 1 restores true; any other value, including a mismatched read, gives
		// false.
		isAllDay = in.readInt() == 1;
		attendingStatus = in.readString();
		isAttending = in.readInt() == 1;
		attendantsCount = in.readInt();

		image = in.readParcelable(Image.class.getClassLoader());
		place = in.readParcelable(Place.class.getClassLoader());
		list = in.readParcelable(ValvilorList.class.getClassLoader());
		// readArrayList needs a class loader that can find the element classes written by
		// writeList. The lists come back as ArrayLists, never null, because the writer replaced
		// nulls with empty lists.
		comments = in.readArrayList(Comment.class.getClassLoader());

		displayedAttendeesUsers = in.readArrayList(Subscriber.class.getClassLoader());

		allowComments = in.readInt() == 1;
		canEdit = in.readInt() == 1;

		recommended = in.readInt() == 1;

		hasSurvey = in.readInt() == 1;
		surveyAnswered = in.readInt() == 1;
		surveyId = in.readString();
		reattend = in.readInt() == 1;

		organizerEmail = in.readString();
		recurring = in.readInt() == 1;
		recurrenceRule = in.readParcelable(RecurrenceRule.class.getClassLoader());

		isTicketEvent = in.readInt() == 1;
		// readDouble must line up with writeDouble; reading this slot as an int would misalign
		// every later field.
		ticketMinPrice = in.readDouble();
		numOfTicketsPurchased = in.readInt();
        sisEvent = in.readInt() == 1;
		seatMaps = in.readArrayList(Link.class.getClassLoader());

        schoolEvent = in.readInt() == 1;

		postParams = in.readParcelable(PostParams.class.getClassLoader());
		updatedAt = in.readString();

		color = in.readString();
		isDefaultImage = in.readInt() == 1;
		isClassEvent = in.readInt() == 1;
		invitorNames = in.readString();
		interestLine = in.readString();

		publicUrl = in.readString();

		isCancelled = in.readInt() == 1;
		isAllTicketsRefunded = in.readInt() == 1;

        advisorsList = in.readArrayList(Advisor.class.getClassLoader());
		facultiesList = in.readArrayList(Faculty.class.getClassLoader());
        attendeesList = in.readArrayList(Attendee.class.getClassLoader());

		isValvilorPersonalEvent = in.readInt() == 1;
		googleCalendarName = in.readString();

        classData = in.readParcelable(ClassData.class.getClassLoader());
		type = in.readString();
		done = in.readInt() == 1;
		doneAt = in.readString();

		// Reads the final slot; a Parcel written by a different field order would leave this or
		// earlier fields with wrong values.
		calendar = in.readParcelable(Calendar.class.getClassLoader());
	}

	/**
	 * Builds a partial event from an org.json object. Only ids, name, times, external source and
	 * UID, facebook link, organizer email, and the image, place and list objects are filled.
	 * Everything else stays at its default.
	 */
	public static Event parseEvent(JSONObject jsonObject) {
		Event parsedEvent = new Event();

		// optString returns an empty string for a missing key, so absent fields become "" rather
		// than null. Two events parsed without "_id" therefore have equal eventIds and compare
		// equal.
		parsedEvent.eventId = jsonObject.optString("_id");
		parsedEvent.name = jsonObject.optString("name");
		// Times are assigned directly, bypassing setStartTime and setEndTime, so they keep
		// whatever zone the JSON used.
		parsedEvent.endTime = jsonObject.optString("end_time");
		parsedEvent.startTime = jsonObject.optString("start_time");
		parsedEvent.externalSource = jsonObject.optString("external_source");
		parsedEvent.externalUID = jsonObject.optString("external_uid");
		parsedEvent.facebookLink = jsonObject.optString("facebook_link");
		parsedEvent.organizerEmail = jsonObject.optString("organizer_email");
		// parse image
		JSONObject imageJSONObject = jsonObject.optJSONObject("image");
		// Only "normal" and "thumb" are copied into the new Image; a missing "image" object leaves
		// image null.
		if (imageJSONObject != null) {
			Image parsedImage = new Image();
			parsedImage.setNormal(imageJSONObject.optString("normal"));
			parsedImage.setThumb(imageJSONObject.optString("thumb"));
			parsedEvent.image = parsedImage;
		}
		//parse place
		JSONObject placeJSONObject = jsonObject.optJSONObject("place");
		// Place gets only name, room name, address and room id; a missing "place" object leaves
		// place null.
		if (placeJSONObject != null) {
			Place parsedPlace = new Place();
			parsedPlace.setName(placeJSONObject.optString("name"));
			parsedPlace.setRoomName(placeJSONObject.optString("room_name"));
			parsedPlace.setAddress(placeJSONObject.optString("address"));
			parsedPlace.setRoomId(placeJSONObject.optString("room_id"));
			parsedEvent.place = parsedPlace;
		}
		//parse list
		JSONObject listJSONObject = jsonObject.optJSONObject("list");
		// Only the list's name is taken, and a missing "list" object leaves list null.
		if (listJSONObject != null) {
			ValvilorList parsedList = new ValvilorList();
			parsedList.setName(listJSONObject.optString("name"));
			parsedEvent.list = parsedList;
		}
		return parsedEvent;
	}

	@Override
	public RealmObject objectToRealm() {
		// Stays null unless deletedAt is null or empty, so deleted events are never turned into
		// EventRealm, and callers must handle a null result.
		EventRealm eventRealm = null;
		String deletedAt = this.getDeletedAt();
		if (TextUtils.isEmpty(deletedAt)) {
			eventRealm = new EventRealm();

			Place place = this.getPlace();
			ValvilorList list = this.getList();
			ClassData classData = this.getClassData();
			Calendar calendar = this.getCalendar();
            Guide guide = this.getGuide();

            ArrayList<Advisor> advisors = this.getAdvisorsList();
            ArrayList<Attendee> attendees = this.getAttendeesList();
            ArrayList<Faculty> faculties = this.getFacultiesList();

			Image image = this.getImage();

			// The local int id goes into EventRealm alongside the server eventId.
			eventRealm.setId(this.getId());
			eventRealm.setExternalSource(this.getExternalSource());
			eventRealm.setFriendsAttendingFacebookIds(RealmConverter.convert(this.getFriendsAttendingFacebookIds()));
			eventRealm.setAttendingStatus(this.getAttendingStatus());
			eventRealm.setAttending(this.isAttending());
			eventRealm.setEventId(this.getEventId());
			eventRealm.setAllDay(this.isAllDay());
			eventRealm.setCreatedAt(this.getCreatedAt());
            // deletedAt here is always null or empty, because non-empty values never reach this
            // branch.
            eventRealm.setDeletedAt(deletedAt);
			eventRealm.setCreatorId(this.getCreatorId());
			eventRealm.setDescription(this.getDescription());
			eventRealm.setColor(this.getColor());
			eventRealm.setSchoolEvent(this.isSchoolEvent());

			// Each time is set only when non-null, so EventRealm keeps its own default when this
			// event has none.
			if (this.getStartTime() != null) {
				eventRealm.setStartTime(this.getStartTime());
			}
			if (this.getEndTime() != null) {
				eventRealm.setEndTime(this.getEndTime());
			}
			if (this.getUpdatedAt() != null) {
				eventRealm.setUpdatedAt(this.getUpdatedAt());
			}

			eventRealm.setExternalUID(this.getExternalUID());
			eventRealm.setFacebookId(this.getFacebookId());
			eventRealm.setFacebookLink(this.getFacebookLink());

			eventRealm.setIsDefaultImage(this.isDefaultImage());
			eventRealm.setIsClassEvent(this.isClassEvent());
			eventRealm.setIsAllDay(this.isAllDay());
			eventRealm.setFlag(this.isFlag());
			eventRealm.setiOSid(this.getiOSid());
			eventRealm.setName(this.getName());
			eventRealm.setScheduleIds(RealmConverter.convert(this.getScheduleIds()));
			eventRealm.setTags(RealmConverter.convert(this.getTags()));
			eventRealm.setFriendsAttending(this.isFriendsAttending());
			eventRealm.setAttendantsCount(this.getAttendantsCount());
			eventRealm.setPostsCount(this.getPostsCount());
			eventRealm.setFriendsCount(this.getFriendsCount());
            eventRealm.setSisEvent(this.isSisEvent());

			eventRealm.setInvitorNames(this.getInvitorNames());
			eventRealm.setInterestLine(this.getInterestLine());
			eventRealm.setPublicUrl(this.getPublicUrl());
			eventRealm.setIsCancelled(this.isCancelled());
			eventRealm.setIsAllTicketsRefunded(this.isAllTicketsRefunded());

			eventRealm.setIsValvilorPersonalEvent(this.isValvilorPersonalEvent());
			// Stores the value derived from externalSource, so an event whose source is "Google"
			// is persisted as a Google event whatever the stored flag holds.
			eventRealm.setIsValvilorGoogleEvent(this.isValvilorGoogleEvent());
			eventRealm.setGoogleCalendarName(this.getGoogleCalendarName());

			// Nested objects are converted only when non-null and not empty by their own isEmpty
			// check; otherwise the EventRealm field is left unset.
			if (classData != null && !classData.isEmpty()) {
				eventRealm.setClassData(classData.objectToRealm());
			}
			if (calendar != null && !calendar.isEmpty()) {
				eventRealm.setCalendar(calendar.objectToRealm());
			}
            if(guide != null && ! guide.isEmpty()) {
                eventRealm.setGuide(guide.objectToRealm());
            }
			if (place != null && !place.isEmpty()) {
				eventRealm.setPlace(place.objectToRealm());
			}
			if (list != null && !list.isEmpty()) {
				eventRealm.setList(list.objectToRealm());
			}
			// An image with no id but a usable URL gets an id made from the local id followed by
			// the URL. For id 7 and URL "a.png", the id becomes "7a.png". This changes the Image
			// object itself, which clones share.
			if (image != null && !image.isEmpty()) {
				String imageId = image.getImageId();
				String url = image.getValidUrl();
				if (TextUtils.isEmpty(imageId) && !TextUtils.isEmpty(url)) {
					image.setImageId(this.getId() + url);
				}
				eventRealm.setImage(image.objectToRealm());
			}

			// Comments and displayed attendees are handed to RealmConverter without a null check
			// here, unlike seatMaps and the people lists below.
			eventRealm.setComments(RealmConverter.convertToRealmCommentList(this.getComments()));
			eventRealm.setDisplayedAttendeesUsers(RealmConverter.convertToRealmSubscriberList(this.getDisplayedAttendeesUsers()));
			eventRealm.setAllowComments(this.isAllowComments());
			eventRealm.setCanEdit(this.isCanEdit());
			eventRealm.setRecommended(this.isRecommended());
			eventRealm.setHasSurvey(this.isHasSurvey());
			eventRealm.setSurveyAnswered(this.isSurveyAnswered());
			eventRealm.setSurveyId(this.getSurveyId());
			eventRealm.setReattend(this.isReattend());

			eventRealm.setOrganizerEmail(this.getOrganizerEmail());
			// Reads the field directly rather than through isRecurring; the value is the same.
			eventRealm.setRecurring(recurring);
			RecurrenceRule recurrenceRule = this.getRecurrenceRule();
			// recurrenceRule is converted whenever it is non-null, with no isEmpty check as used
			// for the other nested objects.
			if (recurrenceRule != null) {
				RecurrenceRuleRealm recurrenceRuleRealm = recurrenceRule.objectToRealm();
				eventRealm.setRecurrenceRule(recurrenceRuleRealm);
			}

			eventRealm.setIsTicketEvent(isTicketEvent);
			eventRealm.setTicketMinPrice(ticketMinPrice);
			eventRealm.setNumOfTicketsPurchased(numOfTicketsPurchased);
			ArrayList<Link> seatMaps = this.getSeatMaps();
			// A null seatMaps leaves the Realm list unset; a non-null list, even an empty one, is
			// converted.
			if (seatMaps != null) {
				RealmList<LinkRealm> seatMapsRealm = RealmConverter.convertToRealmImageLinkList(seatMaps);
				eventRealm.setSeatMaps(seatMapsRealm);
			}

			eventRealm.setSchoolEvent(schoolEvent);

			if (postParams != null) {
				eventRealm.setPostParams(postParams.objectToRealm());
			}
			// Persists the fetch flag, which is otherwise lost on a Parcel round trip because the
			// Parcel constructor resets it to true.
			eventRealm.setShouldFetchEventDetail(shouldFetchEventDetail);

			// Uses getType, so a null type is stored as "Event".
			eventRealm.setType(this.getType());
			eventRealm.setDone(this.isDone());
			eventRealm.setDoneAt(this.getDoneAt());

            // Each people list is converted only when non-null; each uses its own RealmConverter
            // method and sets the matching EventRealm list.
            if(advisors!=null){
                RealmList<AdvisorRealm> advisorsRealm = RealmConverter.convertToRealmAdvisorList(advisors);
                eventRealm.setAdvisorsList(advisorsRealm);
            }
            if(attendees!=null){
                RealmList<AttendeeRealm> attendeeRealm = RealmConverter.convertToRealmAttendeeList(attendees);
                eventRealm.setAttendeesList(attendeeRealm);
            }
            if(faculties!=null){
                RealmList<FacultyRealm> facultyRealm = RealmConverter.convertToRealmFacultyList(faculties);
                eventRealm.setFacultiesList(facultyRealm);
            }

		}
		return eventRealm;
	}

	/**
	 * Equality uses only eventId, and any non-Event argument, including null, gives false. This
	 * event's eventId must be non-null; the other event's may be null, which gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Event)) {
			return false;
		}
		Event event = (Event) obj;
		return this.getEventId().equals(event.getEventId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null eventId hashes to 0, and equal ids give equal hashes.
		return eventId != null ? eventId.hashCode() : 0;
	}

	/**
	 * Makes a shallow copy. Lists and nested objects such as image, place, recurrenceRule and
	 * calendar are shared with the source, so changing one changes both. originalStartTime,
	 * originalEndTime, isValvilorGoogleEvent and manageable are not copied, so they stay at their
	 * defaults in the copy.
	 */
	@Override
	public Event clone() {
		Event newCopy = new Event();
		newCopy.id = this.id;
		newCopy.eventId = this.eventId;
		newCopy.name = this.name;
		newCopy.description = this.description;
		newCopy.externalUID = this.externalUID;
		newCopy.externalSource = this.externalSource;
		newCopy.facebookId = this.facebookId;
		newCopy.facebookLink = this.facebookLink;
		newCopy.creatorId = this.creatorId;
		newCopy.iOSid = this.iOSid;

		newCopy.createdAt = this.createdAt;
        newCopy.deletedAt = this.deletedAt;
		newCopy.startTime = this.startTime;
		newCopy.endTime = this.endTime;
		newCopy.updatedAt = this.updatedAt;

		newCopy.isDefaultImage = this.isDefaultImage;
		newCopy.isClassEvent = this.isClassEvent;
		newCopy.isAllDay = this.isAllDay;
		newCopy.attendingStatus = this.attendingStatus;
		newCopy.isAttending = this.isAttending;

		newCopy.friendsAttending = this.friendsAttending;
		newCopy.attendantsCount = this.attendantsCount;
		newCopy.postsCount = this.postsCount;
		newCopy.friendsCount = this.friendsCount;

		// image, place and comments are shared references, so objectToRealm setting an image id on
		// either event changes the image of both.
		newCopy.image = this.image;
		newCopy.place = this.place;
		newCopy.comments = this.comments;

		newCopy.displayedAttendeesUsers = this.displayedAttendeesUsers;
		newCopy.allowComments = this.allowComments;

		newCopy.canEdit = this.canEdit;

		newCopy.hasSurvey = this.hasSurvey;
		newCopy.surveyAnswered = this.surveyAnswered;
		newCopy.surveyId = this.surveyId;

		newCopy.recommended = this.recommended;

		newCopy.scheduleIds = this.scheduleIds;
		newCopy.friendsAttendingFacebookIds = this.friendsAttendingFacebookIds;

		newCopy.organizerEmail = this.organizerEmail;
		newCopy.recurring = this.recurring;
		newCopy.recurrenceRule = this.recurrenceRule;

		newCopy.isTicketEvent = this.isTicketEvent;
		newCopy.ticketMinPrice = this.ticketMinPrice;
		newCopy.numOfTicketsPurchased = this.numOfTicketsPurchased;
		newCopy.seatMaps = this.seatMaps;
        newCopy.sisEvent = this.sisEvent;
		newCopy.postParams = this.postParams;

		newCopy.invitorNames = this.invitorNames;
		newCopy.interestLine = this.interestLine;
		newCopy.publicUrl = this.publicUrl;

		newCopy.attendeesList = this.attendeesList;
		newCopy.isCancelled = this.isCancelled;
		newCopy.isAllTicketsRefunded = this.isAllTicketsRefunded;
		newCopy.facultiesList = this.facultiesList;
		newCopy.advisorsList = this.advisorsList;

		newCopy.isValvilorPersonalEvent = this.isValvilorPersonalEvent;
		newCopy.googleCalendarName = this.googleCalendarName;

		newCopy.classData = this.classData;
		newCopy.tags = this.tags;
		newCopy.list = this.list;
		newCopy.flag = this.flag;
		newCopy.reattend = this.reattend;

		newCopy.type = this.type;
		newCopy.done = this.done;
		newCopy.doneAt = this.doneAt;
        newCopy.guide = this.guide;
        newCopy.schoolEvent = this.schoolEvent;
        // The fetch flag is copied, so a clone keeps false if the source had been set to false.
        newCopy.shouldFetchEventDetail = this.shouldFetchEventDetail;
		newCopy.calendar = this.calendar;
		newCopy.color = this.color;
		return newCopy;
	}

    public boolean isSisEvent() {
        return sisEvent;
    }

    public void setSisEvent(boolean sisEvent) {
        this.sisEvent = sisEvent;
    }

    /**
     * guide is persisted by objectToRealm when non-empty and copied by clone, but it has no Parcel
     * slot.
     */
    public Guide getGuide() {
        return guide;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    /**
     * manageable travels only in memory; it is not parceled, cloned or persisted.
     */
    public Manageable getManageable() {
        return manageable;
    }

    public void setManageable(Manageable manageable) {
        this.manageable = manageable;
    }
}
