// Stands in for Realm's io.realm.DynamicRealmObject (an in-memory store; no native library).
package io.realm;

import java.lang.reflect.Field;

/**
 * A stored object seen by name during a migration. Setters write the Java field of that name;
 * a name the model class lacks is ignored, because the model then has nowhere to keep the value.
 */
public class DynamicRealmObject {
    private final RealmModel object;

    DynamicRealmObject(RealmModel object) {
        this.object = object;
    }

    public void set(String fieldName, Object value) {
        Field field = Realm.field(object.getClass(), fieldName);
        if (field == null) {
            return;
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the named field holds null; false for a name the model class lacks.
     */
    public boolean isNull(String fieldName) {
        Field field = Realm.field(object.getClass(), fieldName);
        return field != null && Realm.read(field, object) == null;
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        set(fieldName, value);
    }
}
