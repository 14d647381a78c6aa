// Stand-in: library internals named only by unreached merged-dispatcher cases.
package login;

import android.os.Bundle;

public final class LoginEventTracker {
    public Logger logger;

    public interface Logger {
        void logEvent(Bundle parameters, String eventName);
    }
}
