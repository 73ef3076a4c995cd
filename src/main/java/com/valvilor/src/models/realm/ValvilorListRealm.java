/*
 * Stores a group's fields in Realm and converts them back to a core ValvilorList. The setters fill
 * each column, and realmToObject copies all of them into a new ValvilorList. The linked post
 * settings are converted through PostParamsRealm only when a PostParamsRealm row is attached.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.ValvilorList;

import io.realm.RealmObject;

/**
 * A group: stored inside the events that belong to it, and on its own by ValvilorListsDao, whose
 * search matches name case-sensitively.
 */
public class ValvilorListRealm extends RealmObject {

    private String listId;
    private String name;
    private String description;
    private String pictureUrl;
    private String color;
    /**
     * createdAt stays the string it was given; neither the setter nor realmToObject parses it as a
     * date.
     */
    private String createdAt;
    private boolean subscribed;
    private boolean canManage;
    /**
     * hasPassword and requirePassword are separate columns, each copied as is; neither is derived
     * from the other here.
     */
    private boolean hasPassword;
    private boolean requirePassword;
    /**
     * The counts are stored as plain ints and copied unchanged, so a stored count only reflects
     * the last time the row was written.
     */
    private int usersCount;
    private int friendsCount;
    private int unreadPostsCount;
    /**
     * A linked row that may be null.
     */
    private PostParamsRealm postParams;

    public void setListId(String listId) { this.listId = listId; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }
    public void setColor(String color) { this.color = color; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }
    public void setCanManage(boolean canManage) { this.canManage = canManage; }
    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }
    public void setRequirePassword(boolean requirePassword) { this.requirePassword = requirePassword; }
    public void setUsersCount(int usersCount) { this.usersCount = usersCount; }
    public void setFriendsCount(int friendsCount) { this.friendsCount = friendsCount; }
    public void setUnreadPostsCount(int unreadPostsCount) { this.unreadPostsCount = unreadPostsCount; }
    public void setPostParams(PostParamsRealm postParams) { this.postParams = postParams; }

    /**
     * Reads every column into a new ValvilorList; a null argument throws NullPointerException at
     * the first field read.
     */
    public static ValvilorList realmToObject(ValvilorListRealm listRealm) {
        ValvilorList list = new ValvilorList();
        list.setListId(listRealm.listId);
        list.setName(listRealm.name);
        list.setDescription(listRealm.description);
        list.setPictureUrl(listRealm.pictureUrl);
        list.setColor(listRealm.color);
        list.setCreatedAt(listRealm.createdAt);
        list.setSubscribed(listRealm.subscribed);
        list.setCanManage(listRealm.canManage);
        list.setHasPassword(listRealm.hasPassword);
        list.setRequirePassword(listRealm.requirePassword);
        list.setUsersCount(listRealm.usersCount);
        list.setFriendsCount(listRealm.friendsCount);
        list.setUnreadPostsCount(listRealm.unreadPostsCount);
        // Skipping a null postParams keeps PostParamsRealm.realmToObject from being handed null;
        // the list's post-settings setter is then not called.
        if (listRealm.postParams != null) {
            list.setPostParams(PostParamsRealm.realmToObject(listRealm.postParams));
        }
        return list;
    }
}
