// Stands in for Realm's io.realm.Realm (an in-memory store; no native library).
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance over the one process-wide in-memory store. The store outlives close() and is shared
 * by all threads; every access to it synchronizes on STORE. Transactions are bookkeeping only:
 * a write outside one throws IllegalStateException as in Realm, and commit makes nothing more
 * visible because writes go straight to the store.
 */
public class Realm {

    /** Model class, then primary key value (or a fresh key for classes without one), then object. */
    static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> STORE = new HashMap<>();

    /** Primary key field per class; a class without one maps to null. */
    private static final Map<Class<?>, Field> PRIMARY_KEYS = new HashMap<>();

    private static RealmConfiguration defaultConfiguration;

    /** Schema version of the stored data; -1 until a configuration is first opened. */
    private static long storedVersion = -1;

    private boolean inTransaction;
    private boolean closed;

    private Realm() {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORE) {
            defaultConfiguration = configuration;
        }
    }

    /**
     * Opens an instance. When the stored data is of a lower schema version than the default
     * configuration, its migration runs once first (without one, RealmMigrationNeededException);
     * a lower configured version throws IllegalArgumentException. A store holding no data just
     * takes the configured version.
     */
    public static Realm getDefaultInstance() {
        synchronized (STORE) {
            RealmConfiguration config = defaultConfiguration;
            if (config != null && storedVersion != config.getSchemaVersion()) {
                long newVersion = config.getSchemaVersion();
                if (storedVersion > newVersion) {
                    throw new IllegalArgumentException("Provided schema version " + newVersion
                            + " is less than last set version " + storedVersion + ".");
                }
                if (storedVersion >= 0 && hasData()) {
                    if (config.getMigration() == null) {
                        throw new RealmMigrationNeededException(config.getPath(),
                                "Migration is required from version " + storedVersion + " to " + newVersion);
                    }
                    config.getMigration().migrate(new DynamicRealm(), storedVersion, newVersion);
                }
                storedVersion = newVersion;
            }
        }
        return new Realm();
    }

    /**
     * Empties the store and forgets its schema version, as deleting the file does.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORE) {
            STORE.clear();
            storedVersion = -1;
        }
        return true;
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
    }

    /**
     * Stores the object under its primary key, replacing any object with the same key, and returns
     * the stored object. Objects of a class without a primary key are appended (once per instance).
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (STORE) {
            Object key = storedKey(object);
            if (key == null && primaryKey(object.getClass()) == null) {
                key = new Object();
            }
            table(object.getClass()).put(key, object);
        }
        return object;
    }

    /**
     * Starts a query over a snapshot of the class's stored objects.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        synchronized (STORE) {
            List<E> rows = new ArrayList<>();
            for (RealmModel object : table(clazz).values()) {
                rows.add(clazz.cast(object));
            }
            return new RealmQuery<>(clazz, rows);
        }
    }

    /**
     * Only marks the instance closed; stored data stays and objects already read stay readable.
     */
    public void close() {
        closed = true;
        inTransaction = false;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private static boolean hasData() {
        for (Map<Object, RealmModel> table : STORE.values()) {
            if (!table.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // Callers hold the STORE lock.
    static LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = STORE.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(clazz, table);
        }
        return table;
    }

    /**
     * The key an object is (or would be) stored under: its primary key value, or for a class
     * without a primary key the key of this very instance, null if it is not stored.
     */
    static Object storedKey(RealmModel object) {
        Field key = primaryKey(object.getClass());
        if (key != null) {
            return read(key, object);
        }
        for (Map.Entry<Object, RealmModel> entry : table(object.getClass()).entrySet()) {
            if (entry.getValue() == object) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        if (!PRIMARY_KEYS.containsKey(clazz)) {
            Field key = null;
            for (Class<?> c = clazz; c != null && key == null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        field.setAccessible(true);
                        key = field;
                    }
                }
            }
            PRIMARY_KEYS.put(clazz, key);
        }
        return PRIMARY_KEYS.get(clazz);
    }

    /**
     * The named field of a model class or its superclasses, made accessible; null if there is none.
     */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
