// Stands in for Realm's io.realm.RealmList (an in-memory store; no native library).
package io.realm;

import java.util.ArrayList;

/**
 * A to-many field of a model. In memory it is a plain list that is stored along with its owner.
 */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
    public RealmList() {
    }
}
