// Stands in for Realm's io.realm.Case (an in-memory store; no native library).
package io.realm;

/**
 * Whether RealmQuery.contains compares letters with or without regard to case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
