// Stand-in: library internals named only by unreached merged-dispatcher cases.
package crash;

import android.content.Context;

public class KeyValueReporter {
    public Metadata metadata;
    public Context context;

    public static class Metadata {
        public Object store;
    }
}
