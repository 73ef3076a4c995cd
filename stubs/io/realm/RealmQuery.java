// Stands in for Realm's io.realm.RealmQuery (an in-memory store; no native library).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Filters a snapshot of one class's stored objects; each condition narrows the rows at once.
 * Fields are found by reflection by their Java name, and a name the class lacks throws
 * IllegalArgumentException as in Realm.
 */
public class RealmQuery<E extends RealmModel> {
    private final Class<E> clazz;
    private List<E> rows;

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value, null);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    /**
     * Substring match; a null field value never matches.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return filter(fieldName, value, casing);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public long count() {
        return rows.size();
    }

    // A null casing means equality; otherwise the value must occur in the field's string.
    private RealmQuery<E> filter(String fieldName, Object value, Case casing) {
        Field field = Realm.field(clazz, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
        }
        List<E> kept = new ArrayList<>();
        for (E row : rows) {
            Object fieldValue = Realm.read(field, row);
            boolean match;
            if (casing == null) {
                match = Objects.equals(fieldValue, value);
            } else if (casing == Case.INSENSITIVE && fieldValue instanceof String && value != null) {
                match = ((String) fieldValue).toLowerCase(Locale.ROOT).contains(((String) value).toLowerCase(Locale.ROOT));
            } else {
                match = fieldValue instanceof String && value != null && ((String) fieldValue).contains((String) value);
            }
            if (match) {
                kept.add(row);
            }
        }
        rows = kept;
        return this;
    }
}
