// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import android.os.Bundle;

public class EventLoggerImpl implements EventLogger {
    public void logEvent(String origin, String name, Bundle params) {
    }
}
