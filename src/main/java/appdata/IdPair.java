/*
 * Holds an app id and an optional user id as a value object, storing an empty user id as null.
 * Equality and hashing cover both ids, and serialization writes an IdPairProxy in its place, which
 * rebuilds the pair when read back.
 */
package appdata;

import app.runner.Strings;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class IdPair implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String appId;
    public final String userId;

    public IdPair(String userId, String appId) {
        this.appId = appId;
        // Whatever Strings.isEmpty treats as empty becomes null, so equals and hashCode see only
        // one form.
        userId = Strings.isEmpty(userId) ? null : userId;
        this.userId = userId;
    }

    private final Object writeReplace() throws ObjectStreamException {
        // The user id is the proxy's first argument, and readResolve passes the fields back in the
        // same order, so each id returns to its place.
        return new IdPairProxy(this.userId, this.appId);
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IdPair) {
            IdPair other = (IdPair) object;
            String otherUserId = other.userId;
            String userId = this.userId;
            if ((otherUserId == null ? userId == null : otherUserId.equals(userId)) && other.appId.equals(this.appId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int code;
        int userHash;
        int appHash;
        String userId = this.userId;
        // A null user id counts as hash 0, so the result is just the app id's hash.
        if (userId == null) {
            userHash = 0;
            appHash = code = this.appId.hashCode();
            return appHash ^ userHash;
        }
        code = userId.hashCode();
        userHash = code;
        appHash = this.appId.hashCode();
        return appHash ^ userHash;
    }
}
