/*
 * Keeps an announcement's seven fields for Realm. Callers fill it through the setters. With no
 * getters, the data comes back out only as a new Announcement from realmToObject.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Announcement;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored part of an announcement (message): its text and whether it was read.
 */
public class AnnouncementRealm extends RealmObject {

    /**
     * Realm keeps primary keys unique, so there is at most one stored row per announcementId.
     */
    @PrimaryKey
    private String announcementId;
    private String title;
    private String content;
    private String sender;
    private String createdAt;
    private String readAt;
    private String type;

    public void setAnnouncementId(String announcementId) { this.announcementId = announcementId; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setSender(String sender) { this.sender = sender; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setReadAt(String readAt) { this.readAt = readAt; }
    public void setType(String type) { this.type = type; }

    /**
     * Copies all seven fields, readAt included, so the read state stored here is what the returned
     * Announcement reports.
     */
    public static Announcement realmToObject(AnnouncementRealm announcementRealm) {
        Announcement announcement = new Announcement();
        announcement.setAnnouncementId(announcementRealm.announcementId);
        announcement.setTitle(announcementRealm.title);
        announcement.setContent(announcementRealm.content);
        announcement.setSender(announcementRealm.sender);
        announcement.setCreatedAt(announcementRealm.createdAt);
        announcement.setReadAt(announcementRealm.readAt);
        announcement.setType(announcementRealm.type);
        return announcement;
    }
}
