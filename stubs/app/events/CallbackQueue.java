// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.events;

public class CallbackQueue {
    public static void cancel(Object callback) {
    }
}
