package app.timing;

import android.content.Context;
import android.os.Handler;

import app.bridge.SharedHub;
import app.util.DeferredCall;
import vixr.bermuda.MainActivity;

/**
 * Watches the first web load. Once started (startWebLoad posts timeoutRunnable with the 30-second
 * delay), the page has that long to report ready (cancel). The wait stops while the activity is
 * paused and starts over when it resumes. When the time is up, the activity is told once
 * (onPageLoadTimeout).
 */
public final class TimeoutMonitor {
    public static final long TIMEOUT_MS = 30000L;

    public final Context context;
    public final MainActivity activity;
    public final Runnable timeoutRunnable = new DeferredCall(this, 17);
    public boolean started;
    public boolean paused;
    public boolean done;

    public TimeoutMonitor(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public final synchronized void pause() {
        if (started && !done && !paused) {
            paused = true;
            ((Handler) SharedHub.instance.handler).removeCallbacks(timeoutRunnable);
        }
    }

    public final synchronized void resume() {
        if (paused) {
            paused = false;
            if (started && !done) {
                ((Handler) SharedHub.instance.handler).postDelayed(timeoutRunnable, TIMEOUT_MS);
            }
        }
    }

    /** The page is ready: the timeout will not fire. */
    public final synchronized void cancel() {
        done = true;
        ((Handler) SharedHub.instance.handler).removeCallbacks(timeoutRunnable);
    }

    public final void onTimeout() {
        synchronized (this) {
            if (done || paused) {
                return;
            }
            done = true;
        }
        activity.onPageLoadTimeout();
    }
}
