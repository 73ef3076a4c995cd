package com.valvilor.src.models.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;

/**
 * One string of a list (tags, schedule ids, weekdays...). Realm lists hold only objects, so each
 * string is wrapped.
 */
public class StringRealm extends RealmObject {

    @Index
    private String value;

    public StringRealm() {
    }

    public StringRealm(String value) {
        this.value = value;
    }

    /**
     * StringsDao stores plain strings, so the core form is the value itself.
     */
    public static String realmToObject(StringRealm stringRealm) {
        return stringRealm.value;
    }
}
