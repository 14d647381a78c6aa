package permission;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.bridge.CaptureRequest;

/** Small helpers of the JS bridge: waiting for a set-up future, and handing a result on. */
public final class CrashlyticsCore {
    /** Waits until the future is done; its failure or an interrupt ends the wait quietly. */
    public static void await(Future future) {
        if (future == null) {
            return;
        }
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException | RuntimeException e) {
            // The caller finds out when it uses what the future was setting up.
        }
    }

    public static void deliver(CaptureRequest callback, Object result) {
        callback.onResult(result);
    }
}
