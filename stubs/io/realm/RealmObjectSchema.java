// Stands in for Realm's io.realm.RealmObjectSchema (an in-memory store; no native library).
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The field names of one class during a migration, starting from the Java fields of its stored
 * model class. Adding a field that exists, or removing or renaming one that does not, throws
 * IllegalStateException, which the app's migration catches to skip that change. transform is the
 * only change that touches stored objects.
 */
public class RealmObjectSchema {
    private final String className;
    private final Set<String> fields = new LinkedHashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
        for (Class<?> clazz : storedClasses()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field.getName());
                }
            }
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (!fields.add(fieldName)) {
            throw new IllegalStateException("Field already exists in '" + className + "': " + fieldName);
        }
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                addPrimaryKey(fieldName);
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addField(fieldName, RealmObject.class);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addField(fieldName, RealmList.class);
    }

    public RealmObjectSchema removeField(String fieldName) {
        if (!fields.remove(fieldName)) {
            throw new IllegalStateException(fieldName + " does not exist.");
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        if (!fields.contains(currentFieldName) || fields.contains(newFieldName)) {
            throw new IllegalStateException("Cannot rename " + currentFieldName + " to " + newFieldName);
        }
        fields.remove(currentFieldName);
        fields.add(newFieldName);
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (fieldName.equals(primaryKey)) {
            throw new IllegalStateException("Field is already the primary key: " + fieldName);
        }
        primaryKey = fieldName;
        return this;
    }

    // Nullability and indexes do not exist in the in-memory store.
    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        return this;
    }

    /**
     * Applies the function to every stored object of this class.
     */
    public RealmObjectSchema transform(Function function) {
        synchronized (Realm.STORE) {
            for (Class<?> clazz : storedClasses()) {
                for (RealmModel object : Realm.table(clazz).values()) {
                    function.apply(new DynamicRealmObject(object));
                }
            }
        }
        return this;
    }

    private List<Class<?>> storedClasses() {
        List<Class<?>> found = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (Map.Entry<Class<?>, ?> entry : Realm.STORE.entrySet()) {
                if (entry.getKey().getSimpleName().equals(className)) {
                    found.add(entry.getKey());
                }
            }
        }
        return found;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
