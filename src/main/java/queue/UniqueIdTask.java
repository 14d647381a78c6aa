package queue;

import java.util.UUID;

import app.bridge.AppPrefs;
import app.bridge.CaptureRequest;

/**
 * Kind 14: hands the app install's unique id to the callback. The id is a random UUID made on
 * first use and kept in the preferences, so it stays the same until the app data is cleared.
 */
public final class UniqueIdTask implements Runnable {
    public final CaptureRequest callback;
    public final int kind;

    public UniqueIdTask(CaptureRequest callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        String id;
        synchronized (UniqueIdTask.class) {
            id = AppPrefs.instance.getString(null, "bermuda_unique_id", "", false);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                AppPrefs.instance.putString("bermuda_unique_id", id);
            }
        }
        this.callback.onResult(id);
    }
}
