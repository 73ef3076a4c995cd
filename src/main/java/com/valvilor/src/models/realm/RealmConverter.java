package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Advisor;
import com.valvilor.src.models.core.Attendee;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.Faculty;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.models.core.Subscriber;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the lists of a core model to Realm lists and back. A null list becomes an empty one and
 * null items are dropped, because a stored Realm list is never null and holds no nulls.
 */
public final class RealmConverter {

    /**
     * Converts one item; the realm classes' static realmToObject/fromObject methods fit it.
     */
    public interface Mapper<A, B> {
        B map(A item);
    }

    private RealmConverter() {
    }

    public static RealmList<StringRealm> convert(List<String> strings) {
        return map(strings, new RealmList<StringRealm>(), StringRealm::new);
    }

    public static RealmList<CommentRealm> convertToRealmCommentList(List<Comment> comments) {
        return map(comments, new RealmList<CommentRealm>(), CommentRealm::fromObject);
    }

    public static RealmList<SubscriberRealm> convertToRealmSubscriberList(List<Subscriber> subscribers) {
        return map(subscribers, new RealmList<SubscriberRealm>(), Subscriber::objectToRealm);
    }

    public static RealmList<LinkRealm> convertToRealmImageLinkList(List<Link> links) {
        return map(links, new RealmList<LinkRealm>(), LinkRealm::fromObject);
    }

    public static RealmList<AdvisorRealm> convertToRealmAdvisorList(List<Advisor> advisors) {
        return map(advisors, new RealmList<AdvisorRealm>(), AdvisorRealm::fromObject);
    }

    public static RealmList<AttendeeRealm> convertToRealmAttendeeList(List<Attendee> attendees) {
        return map(attendees, new RealmList<AttendeeRealm>(), AttendeeRealm::fromObject);
    }

    public static RealmList<FacultyRealm> convertToRealmFacultyList(List<Faculty> faculties) {
        return map(faculties, new RealmList<FacultyRealm>(), FacultyRealm::fromObject);
    }

    /**
     * The way back, for realmToObject: e.g. toList(tags, StringRealm::realmToObject).
     */
    public static <A, B> ArrayList<B> toList(List<A> items, Mapper<A, B> mapper) {
        return map(items, new ArrayList<B>(), mapper);
    }

    private static <A, B, L extends List<B>> L map(List<A> items, L out, Mapper<A, B> mapper) {
        if (items != null) {
            for (A item : items) {
                if (item != null) {
                    out.add(mapper.map(item));
                }
            }
        }
        return out;
    }
}
