// Stands in for Realm's io.realm.exceptions.RealmError (an in-memory store; no native library).
package io.realm.exceptions;

/**
 * An unrecoverable failure of the store. The app catches it only to clear the database.
 */
public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
