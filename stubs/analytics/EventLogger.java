// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import android.os.Bundle;

public interface EventLogger {
    default void logEventSafely(Bundle bundle, String key) {
    }
}
