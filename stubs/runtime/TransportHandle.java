// Stand-in: library internals named only by unreached merged-dispatcher cases.
package runtime;

import priority.UploadPriority;

public class TransportHandle {
    public Context context;

    public static class Context {
        public TransportTarget withPriority(UploadPriority priority) {
            return new TransportTarget();
        }
    }
}
