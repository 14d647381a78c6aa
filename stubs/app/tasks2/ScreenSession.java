// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import android.content.ComponentName;

import java.util.concurrent.ScheduledExecutorService;

public class ScreenSession {
    public ImageInfo service;
    public Object controller;
    public ScheduledExecutorService retryScheduler;

    public void resetSession() {
    }

    public void handleDisconnect(ComponentName name) {
    }

    public void markSent() {
    }
}
