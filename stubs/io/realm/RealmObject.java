// Stands in for Realm's io.realm.RealmObject (an in-memory store; no native library).
package io.realm;

import java.util.Map;

/**
 * Base class of the stored models. A subclass marks its id field with
 * io.realm.annotations.PrimaryKey and keeps a public no-argument constructor.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object from the store: by its primary key, or for a class without one by
     * identity. An object that was never stored throws IllegalStateException, as in Realm.
     */
    public final void deleteFromRealm() {
        synchronized (Realm.STORE) {
            Map<Object, RealmModel> table = Realm.table(getClass());
            Object key = Realm.storedKey(this);
            if (!table.containsKey(key)) {
                throw new IllegalStateException("This object is not stored in the Realm.");
            }
            table.remove(key);
        }
    }
}
