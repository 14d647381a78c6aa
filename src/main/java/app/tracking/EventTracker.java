package app.tracking;

import android.os.Handler;

import app.bridge.FilterListener;
import app.tasks.TaskRunner;

/** The task runner that delivers login results; deliverLogin hands a signed-in user on. */
public final class EventTracker extends TaskRunner {
    public EventTracker() {
        super("[BMD] EventTracker", true);
    }

    /** Tells a login listener, on the main thread, which user signed in. */
    public static void deliverLogin(Object callback, String userId, String userName) {
        if (callback instanceof FilterListener) {
            FilterListener listener = (FilterListener) callback;
            new Handler(android.os.Looper.getMainLooper()).post(() -> listener.onLoginChanged(userId, userName));
        }
    }
}
