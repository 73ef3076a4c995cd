/*
 * Stores a calendar's fields inside an event. The setters fill it, and realmToObject rebuilds a
 * Calendar from it. Setter names follow Calendar's property names, while the fields keep the
 * stored column names.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Calendar;

import io.realm.RealmObject;

/**
 * The calendar an event belongs to, stored inside its EventRealm. The is* column names follow
 * the stored schema, while the setters take the names Calendar uses.
 */
public class CalendarRealm extends RealmObject {

    /**
     * There is no primary key, so two events holding the same calendar id each keep their own
     * separate copy.
     */
    private String id;
    private String name;
    private String color;
    private String createdAt;
    private String feedUrl;
    private String pictureUrl;
    private boolean hasPassword;
    /**
     * These is-prefixed names are the stored schema; renaming a field changes the Realm schema
     * rather than only the Java name.
     */
    private boolean isCanManage;
    private boolean isCollaborator;
    private boolean isExternal;
    private boolean isRequirePassword;
    private boolean subscribed;
    private int usersCount;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setColor(String color) { this.color = color; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setFeedUrl(String feedUrl) { this.feedUrl = feedUrl; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }
    /**
     * setCanManage, setCollaborator, setExternal and setRequirePassword each write the matching
     * is-prefixed field.
     */
    public void setCanManage(boolean canManage) { this.isCanManage = canManage; }
    public void setCollaborator(boolean collaborator) { this.isCollaborator = collaborator; }
    public void setExternal(boolean external) { this.isExternal = external; }
    public void setRequirePassword(boolean requirePassword) { this.isRequirePassword = requirePassword; }
    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }
    public void setUsersCount(int usersCount) { this.usersCount = usersCount; }

    /**
     * Copies all thirteen fields into a new Calendar. pictureUrl goes through Calendar's
     * setPicture_url, and each is-prefixed field goes to the setter without the prefix.
     */
    public static Calendar realmToObject(CalendarRealm calendarRealm) {
        Calendar calendar = new Calendar();
        calendar.setId(calendarRealm.id);
        calendar.setName(calendarRealm.name);
        calendar.setColor(calendarRealm.color);
        calendar.setCreatedAt(calendarRealm.createdAt);
        calendar.setFeedUrl(calendarRealm.feedUrl);
        calendar.setPicture_url(calendarRealm.pictureUrl);
        calendar.setHasPassword(calendarRealm.hasPassword);
        calendar.setCanManage(calendarRealm.isCanManage);
        calendar.setCollaborator(calendarRealm.isCollaborator);
        calendar.setExternal(calendarRealm.isExternal);
        calendar.setRequirePassword(calendarRealm.isRequirePassword);
        calendar.setSubscribed(calendarRealm.subscribed);
        calendar.setUsersCount(calendarRealm.usersCount);
        return calendar;
    }
}
