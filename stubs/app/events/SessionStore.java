// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.events;

import app.bridge.CompletionCallback;

public class SessionStore {
    public static Object pending;
    public static CompletionCallback callback;

    public static void flush(Trigger trigger) {
    }
}
