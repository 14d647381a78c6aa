package app.bridge;

import app.tasks.TaskRunner;
import app.tracking.EventTracker;

/**
 * Holds the app's shared task runners. instance, core and executor share one background pool;
 * dispatcher and taskRunner each run their work one task at a time, in order; handler posts to
 * the main thread (postDelayed); tracker and crashlytics deliver login results and events.
 */
public final class AppContainer extends TaskRunner {
    public static final AppContainer instance = new AppContainer("[BMD] AppContainer", false);
    public static final TaskRunner core = instance;
    public static final AppContainer executor = instance;
    public static final AppContainer handler = instance;
    public static final AppContainer dispatcher = new AppContainer("[BMD] Dispatcher", true);
    public static final AppContainer taskRunner = new AppContainer("[BMD] TaskRunner", true);
    public static final EventTracker tracker = new EventTracker();
    public static final EventTracker crashlytics = tracker;

    public AppContainer(String name, boolean serial) {
        super(name, serial);
    }
}
