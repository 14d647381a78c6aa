package vixr.bermuda.beautification;

import app.bridge.AppContainer;
import app.runner.TaskRunner;
import vixr.bermuda.MainActivity;

/**
 * Loads the native beauty library in the background (app.runner.TaskRunner kind 15). Without it the
 * page is offered beauty type 1 only (MainActivity.onResume).
 */
public final class BeautiHelper {
    public static final String LIBRARY = "beautification";

    public static volatile boolean sLoadedLibrary = false;
    private static volatile boolean sRequested = false;

    private BeautiHelper() {
    }

    /** Asks for the library once, off the main thread. */
    public static void initialize(MainActivity activity) {
        if (sRequested) {
            return;
        }
        sRequested = true;
        AppContainer.instance.post(new TaskRunner(15), null);
    }

    /** Throws when the library is not there; the caller ignores that. */
    public static synchronized void loadLibrary() {
        if (sLoadedLibrary) {
            return;
        }
        System.loadLibrary(LIBRARY);
        sLoadedLibrary = true;
    }
}
