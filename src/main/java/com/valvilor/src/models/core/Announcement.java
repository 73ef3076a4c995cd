package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.AnnouncementRealm;
import com.valvilor.src.models.realm.RealmParcable;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of the announcements tab (GET messages, GET messages/{id}). Plain announcements, survey
 * reminders and the automatic messages sent when an event is added or changed share this shape; the
 * automatic ones carry the event and say in their title what changed, e.g.
 * "Jane has changed the time, location of Movie night".
 */
public class Announcement implements Parcelable, RealmParcable {

    /**
     * Title phrases of the automatic event messages (type AutoMessage / EventAutoMessage).
     */
    private static final String NEW_EVENT_PHRASE = "New Event Added";
    private static final String EVENT_CHANGED_PHRASE = "has changed the ";
    private static final String EVENT_CHANGED_OBJECT_PHRASE = " of ";

    @JsonProperty("_id")
    @SerializedName("_id")
    private String announcementId;

    private String title;

    private String content;

    @JsonProperty("html_body")
    @SerializedName("html_body")
    private String htmlBody;

    private String sender;

    /**
     * "Announcement", "AutoMessage", "EventAutoMessage" or "SurveyMessage".
     */
    private String type;

    @JsonProperty("created_at")
    @SerializedName("created_at")
    private String createdAt;

    @JsonProperty("read_at")
    @SerializedName("read_at")
    private String readAt;

    private boolean read;

    @JsonProperty("super_admin")
    @SerializedName("super_admin")
    private boolean superAdmin;

    /**
     * URL of the announcement's picture.
     */
    private String image;

    private List<Attachment> attachments;

    private List<Link> links;

    private Place place;

    private Event event;

    public Announcement() {
    }

    /**
     * True for the subjects of automatic event messages (an event was added or changed), whose
     * push opens the event rather than the announcement.
     */
    public static boolean belongToEvent(String subject) {
        return subject != null
                && (subject.contains(NEW_EVENT_PHRASE) || subject.contains(EVENT_CHANGED_PHRASE));
    }

    /**
     * Tells whether a "has changed the ..." title names the given event field ("name", "time",
     * "location"). Other titles change nothing.
     */
    public boolean checkFieldIsChanged(String field) {
        String changedFields = getChangedFields();
        if (changedFields == null || field == null) {
            return false;
        }
        for (String changedField : changedFields.split(",| and ")) {
            if (changedField.trim().equalsIgnoreCase(field)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the title to show. In a "has changed the a,b,c of X" title the list of changed fields
     * becomes "a, b and c"; other titles come back as they are. Never null.
     */
    public String refactorAnnouncementTitleForEventChanged() {
        String changedFields = getChangedFields();
        if (changedFields == null) {
            return title == null ? "" : title;
        }
        List<String> fields = new ArrayList<>();
        for (String changedField : changedFields.split(",| and ")) {
            if (!TextUtils.isEmpty(changedField.trim())) {
                fields.add(changedField.trim());
            }
        }
        StringBuilder readable = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            if (i > 0) {
                readable.append(i == fields.size() - 1 ? " and " : ", ");
            }
            readable.append(fields.get(i));
        }
        int start = title.indexOf(EVENT_CHANGED_PHRASE) + EVENT_CHANGED_PHRASE.length();
        return title.substring(0, start) + readable + title.substring(start + changedFields.length());
    }

    /**
     * The text between "has changed the " and the following " of " of the title, or null when the
     * title is not an event-change title.
     */
    private String getChangedFields() {
        if (title == null) {
            return null;
        }
        int start = title.indexOf(EVENT_CHANGED_PHRASE);
        if (start < 0) {
            return null;
        }
        start += EVENT_CHANGED_PHRASE.length();
        int end = title.indexOf(EVENT_CHANGED_OBJECT_PHRASE, start);
        return title.substring(start, end < 0 ? title.length() : end);
    }

    public String getAnnouncementId() {
        return announcementId;
    }

    public void setAnnouncementId(String announcementId) {
        this.announcementId = announcementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReadAt() {
        return readAt;
    }

    public void setReadAt(String readAt) {
        this.readAt = readAt;
    }

    /**
     * Read when the server says so or once a read time is known (ReadAnnouncementTask hands one
     * back), so a list can mark a row read from the returned read_at alone.
     */
    public boolean isRead() {
        return read || (!TextUtils.isEmpty(readAt) && !"null".equals(readAt));
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public String getImage() {
        return image;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Place getPlace() {
        return place;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Only the columns of the stored form are kept; attachments, links, place and event are not.
     */
    @Override
    public AnnouncementRealm objectToRealm() {
        AnnouncementRealm announcementRealm = new AnnouncementRealm();
        announcementRealm.setAnnouncementId(announcementId);
        announcementRealm.setTitle(title);
        announcementRealm.setContent(content);
        announcementRealm.setSender(sender);
        announcementRealm.setCreatedAt(createdAt);
        announcementRealm.setReadAt(readAt);
        announcementRealm.setType(type);
        return announcementRealm;
    }

    public Announcement(Parcel in) {
        readParcel(in);
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    private void readParcel(Parcel in) {
        announcementId = in.readString();
        title = in.readString();
        content = in.readString();
        htmlBody = in.readString();
        sender = in.readString();
        type = in.readString();
        createdAt = in.readString();
        readAt = in.readString();
        read = in.readInt() == 1;
        superAdmin = in.readInt() == 1;
        image = in.readString();
        attachments = in.readArrayList(Attachment.class.getClassLoader());
        links = in.readArrayList(Link.class.getClassLoader());
        place = in.readParcelable(Place.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(announcementId);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(htmlBody);
        parcel.writeString(sender);
        parcel.writeString(type);
        parcel.writeString(createdAt);
        parcel.writeString(readAt);
        parcel.writeInt(read ? 1 : 0);
        parcel.writeInt(superAdmin ? 1 : 0);
        parcel.writeString(image);
        // writeList keeps null lists null: readArrayList gives null back for them.
        parcel.writeList(attachments);
        parcel.writeList(links);
        parcel.writeParcelable(place, flags);
        parcel.writeParcelable(event, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };
}
