// Stands in for Realm's io.realm.RealmResults (an in-memory store; no native library).
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The objects a query matched, as a snapshot taken by findAll. The objects are the stored ones,
 * so deleteFromRealm works on them.
 */
public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
