/*
 * Declares Realm-style accessors for a calendar record: each of its thirteen fields has a
 * realmGet$ getter and a matching realmSet$ setter of the same type, covering strings, booleans
 * and one int count.
 */
package io.realm;

public interface CalendarRealmRealmProxyInterface {
    String realmGet$color();

    String realmGet$createdAt();

    String realmGet$feedUrl();

    boolean realmGet$hasPassword();

    /**
     * The id here is a String, while comment and event records use int ids, so ids do not compare
     * directly across these types.
     */
    String realmGet$id();

    boolean realmGet$isCanManage();

    boolean realmGet$isCollaborator();

    boolean realmGet$isExternal();

    boolean realmGet$isRequirePassword();

    String realmGet$name();

    String realmGet$pictureUrl();

    boolean realmGet$subscribed();

    int realmGet$usersCount();

    void realmSet$color(String color);

    void realmSet$createdAt(String createdAt);

    void realmSet$feedUrl(String feedUrl);

    void realmSet$hasPassword(boolean hasPassword);

    void realmSet$id(String id);

    void realmSet$isCanManage(boolean isCanManage);

    void realmSet$isCollaborator(boolean isCollaborator);

    void realmSet$isExternal(boolean isExternal);

    void realmSet$isRequirePassword(boolean isRequirePassword);

    void realmSet$name(String name);

    void realmSet$pictureUrl(String pictureUrl);

    void realmSet$subscribed(boolean subscribed);

    void realmSet$usersCount(int usersCount);
}
