// Stand-in: library internals named only by unreached merged-dispatcher cases.
package threading;

import android.os.StrictMode;

public final class ThreadSettings {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
