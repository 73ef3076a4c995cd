/*
 * Declares Realm-style accessors for a comment record: each of its nineteen fields has a realmGet$
 * getter and a matching realmSet$ setter of the same type. Besides scalar fields, a comment links
 * to other records, namely the posting user, the latest replier and post parameters. It also holds
 * a list of comments of its own type, so comments can nest.
 */
package io.realm;

import com.valvilor.src.models.realm.CommentRealm;
import com.valvilor.src.models.realm.PostParamsRealm;
import com.valvilor.src.models.realm.SubscriberRealm;

public interface CommentRealmRealmProxyInterface {
    boolean realmGet$canDelete();

    /**
     * commentId is a String and id is an int; they are separate fields, so code matching a comment
     * must choose one of them.
     */
    String realmGet$commentId();

    RealmList<CommentRealm> realmGet$comments();

    String realmGet$createdAt();

    String realmGet$eventId();

    int realmGet$id();

    String realmGet$imageThumb();

    String realmGet$imageUrl();

    SubscriberRealm realmGet$latestReplyUser();

    boolean realmGet$liked();

    int realmGet$likesCount();

    String realmGet$message();

    PostParamsRealm realmGet$postParams();

    /**
     * repliesCount is stored on its own, and nothing in this interface ties it to the size of the
     * comments list.
     */
    int realmGet$repliesCount();

    boolean realmGet$reported();

    String realmGet$updatedAt();

    SubscriberRealm realmGet$user();

    String realmGet$videoThumb();

    String realmGet$videoUrl();

    void realmSet$canDelete(boolean canDelete);

    void realmSet$commentId(String commentId);

    void realmSet$comments(RealmList<CommentRealm> comments);

    void realmSet$createdAt(String createdAt);

    void realmSet$eventId(String eventId);

    void realmSet$id(int id);

    void realmSet$imageThumb(String imageThumb);

    void realmSet$imageUrl(String imageUrl);

    void realmSet$latestReplyUser(SubscriberRealm latestReplyUser);

    void realmSet$liked(boolean liked);

    void realmSet$likesCount(int likesCount);

    void realmSet$message(String message);

    void realmSet$postParams(PostParamsRealm postParams);

    void realmSet$repliesCount(int repliesCount);

    void realmSet$reported(boolean reported);

    void realmSet$updatedAt(String updatedAt);

    void realmSet$user(SubscriberRealm user);

    void realmSet$videoThumb(String videoThumb);

    void realmSet$videoUrl(String videoUrl);
}
