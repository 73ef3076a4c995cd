/*
 * Maps a Comment to a stored CommentRealm and back, field by field, with each reply held as
 * another CommentRealm in its own comments list. fromObject and realmToObject mirror each other.
 * Scalars are copied as they are, and the user, latest reply user and post params are converted
 * only when present. The reply list goes through RealmConverter with this class's own method as
 * the mapper, so a whole reply tree is converted by recursion, one nesting level per call.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Comment;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One of the latest comments of a stored event, with its replies in comments. The message is
 * kept escaped, as the server sent it.
 */
public class CommentRealm extends RealmObject {

    /**
     * As the primary key, commentId must differ between stored comments, and Realm refuses a new
     * value for it once the object is managed.
     */
    @PrimaryKey
    private String commentId;
    private int id;
    private String message;
    private String createdAt;
    private String updatedAt;
    private String eventId;
    private String imageThumb;
    private String imageUrl;
    private String videoThumb;
    private String videoUrl;
    private int likesCount;
    private int repliesCount;
    private boolean liked;
    private boolean reported;
    private boolean canDelete;
    private SubscriberRealm user;
    private SubscriberRealm latestReplyUser;
    private PostParamsRealm postParams;
    private RealmList<CommentRealm> comments;

    /**
     * Comment has no objectToRealm of its own; RealmConverter.convertToRealmCommentList calls this.
     */
    static CommentRealm fromObject(Comment comment) {
        CommentRealm commentRealm = new CommentRealm();
        commentRealm.commentId = comment.getCommentId();
        commentRealm.id = comment.getId();
        commentRealm.message = comment.getMessage();
        commentRealm.createdAt = comment.getCreatedAt();
        commentRealm.updatedAt = comment.getUpdatedAt();
        commentRealm.eventId = comment.getEventId();
        commentRealm.imageThumb = comment.getImageThumb();
        commentRealm.imageUrl = comment.getImageUrl();
        commentRealm.videoThumb = comment.getVideoThumb();
        commentRealm.videoUrl = comment.getVideoUrl();
        commentRealm.likesCount = comment.getLikesCount();
        commentRealm.repliesCount = comment.getRepliesCount();
        commentRealm.liked = comment.isLiked();
        commentRealm.reported = comment.isReported();
        commentRealm.canDelete = comment.isCanDelete();
        // A null user, latest reply user or post params leaves the matching field null rather than
        // storing an empty object; realmToObject checks the same three fields before converting
        // back.
        if (comment.getUser() != null) {
            commentRealm.user = comment.getUser().objectToRealm();
        }
        if (comment.getLatestReplyUser() != null) {
            commentRealm.latestReplyUser = comment.getLatestReplyUser().objectToRealm();
        }
        if (comment.getPostParams() != null) {
            commentRealm.postParams = comment.getPostParams().objectToRealm();
        }
        // A null reply list becomes an empty RealmList and null replies are skipped: replies [r1,
        // null, r2] store two CommentRealm objects, each built by this same method.
        commentRealm.comments = RealmConverter.convertToRealmCommentList(comment.getComments());
        return commentRealm;
    }

    /**
     * Reads its argument's fields directly, so a null argument throws NullPointerException;
     * RealmConverter.toList never passes a null item here.
     */
    public static Comment realmToObject(CommentRealm commentRealm) {
        Comment comment = new Comment();
        comment.setCommentId(commentRealm.commentId);
        comment.setId(commentRealm.id);
        comment.setMessage(commentRealm.message);
        comment.setCreatedAt(commentRealm.createdAt);
        comment.setUpdatedAt(commentRealm.updatedAt);
        comment.setEventId(commentRealm.eventId);
        comment.setImageThumb(commentRealm.imageThumb);
        comment.setImageUrl(commentRealm.imageUrl);
        comment.setVideoThumb(commentRealm.videoThumb);
        comment.setVideoUrl(commentRealm.videoUrl);
        comment.setLikesCount(commentRealm.likesCount);
        comment.setRepliesCount(commentRealm.repliesCount);
        comment.setLiked(commentRealm.liked);
        comment.setReported(commentRealm.reported);
        comment.setCanDelete(commentRealm.canDelete);
        if (commentRealm.user != null) {
            comment.setUser(SubscriberRealm.realmToObject(commentRealm.user));
        }
        if (commentRealm.latestReplyUser != null) {
            comment.setLatestReplyUser(SubscriberRealm.realmToObject(commentRealm.latestReplyUser));
        }
        if (commentRealm.postParams != null) {
            comment.setPostParams(PostParamsRealm.realmToObject(commentRealm.postParams));
        }
        // The replies come back as a new ArrayList, empty when none were stored, each rebuilt by a
        // nested call to this method.
        comment.setComments(RealmConverter.toList(commentRealm.comments, CommentRealm::realmToObject));
        return comment;
    }
}
