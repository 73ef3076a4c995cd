/*
 * Converts an Attendee to its stored form and back, copying id, name and email one field at a time
 * in each direction.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Attendee;

import io.realm.RealmObject;

/**
 * A person listed as attending an event. Stored inside its EventRealm.
 */
public class AttendeeRealm extends RealmObject {

    private String id;
    private String name;
    private String email;

    /**
     * Package-private, so only code in this package builds one. The result is unmanaged until it
     * is added to a Realm.
     */
    static AttendeeRealm fromObject(Attendee attendee) {
        AttendeeRealm attendeeRealm = new AttendeeRealm();
        attendeeRealm.id = attendee.getId();
        attendeeRealm.name = attendee.getName();
        attendeeRealm.email = attendee.getEmail();
        return attendeeRealm;
    }

    public static Attendee realmToObject(AttendeeRealm attendeeRealm) {
        Attendee attendee = new Attendee();
        attendee.setId(attendeeRealm.id);
        attendee.setName(attendeeRealm.name);
        attendee.setEmail(attendeeRealm.email);
        return attendee;
    }
}
