// Stand-in: library internals named only by unreached merged-dispatcher cases.
package callbacks;

import app.bridge.FilterListener;

import model.EventPayload;

public class CallbackInvoker {
    public static void notifyListener(FilterListener listener, EventPayload payload) {
    }

    public static void deliver(Object callback, Object value) {
    }
}
