// Stands in for Realm's io.realm.exceptions.RealmMigrationNeededException (an in-memory store; no native library).
package io.realm.exceptions;

/**
 * Thrown by Realm.getDefaultInstance when stored data has an older schema version and the
 * configuration has no migration. It must stay apart from IllegalArgumentException, because the
 * app catches both in one multi-catch.
 */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message);
    }
}
