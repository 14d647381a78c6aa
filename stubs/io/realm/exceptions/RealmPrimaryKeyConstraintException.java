// Stand-in for Realm Java's RealmPrimaryKeyConstraintException: a primary key clash.
package io.realm.exceptions;

public final class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
