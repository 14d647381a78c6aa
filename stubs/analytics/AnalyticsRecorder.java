// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import android.os.Bundle;

public class AnalyticsRecorder {
    public void logEvent(String origin, String name, Bundle params, boolean a, boolean b, long timestamp) {
    }
}
