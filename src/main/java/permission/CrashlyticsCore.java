package permission;

import java.util.concurrent.Future;

import app.bridge.CaptureRequest;

/** Small helpers of the JS bridge: waiting for a set-up future, and handing a result on. */
public final class CrashlyticsCore {
    /** Waits until the future is done; its failure or an interrupt ends the wait. */
    public static void await(Future future) {
        app.tasks.TaskRunner.await(future);
    }

    public static void deliver(CaptureRequest callback, Object result) {
        callback.onResult(result);
    }
}
