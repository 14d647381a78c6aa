// Stand-in: library internals named only by unreached merged-dispatcher cases.
package core;

import app.bridge.CaptureRequest;

public class TaskRunner {
    public static void deliver(CaptureRequest callback, Object value) {
        callback.onResult(value);
    }
}
