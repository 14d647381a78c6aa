// Stand-in: library internals named only by unreached merged-dispatcher cases.
package analytics;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String origin, String name, Bundle params);
}
