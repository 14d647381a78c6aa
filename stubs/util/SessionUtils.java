// Stand-in: library internals named only by unreached merged-dispatcher cases.
package util;

import model.SessionKey;

public class SessionUtils {
    public static SessionKey keyOf(Object descriptor) {
        return new SessionKey();
    }

    public void onFailed(Throwable error) {
    }
}
