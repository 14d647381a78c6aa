/*
 * Serialized form of IdPair: readResolve rebuilds an IdPair, passing the first constructor
 * argument back as the user id.
 */
package appdata;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class IdPairProxy implements Serializable {
    private static final long serialVersionUID = -2488473066578201069L;
    public final String appId;
    public final String userId;

    public IdPairProxy(String appId, String userId) {
        this.appId = appId;
        this.userId = userId;
    }

    private final Object readResolve() throws ObjectStreamException {
        return new IdPair(this.appId, this.userId);
    }
}
