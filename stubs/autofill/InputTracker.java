// Stand-in: library internals named only by unreached merged-dispatcher cases.
package autofill;

import android.view.View;

public final class InputTracker {
    public void track(View view) {
    }
}
