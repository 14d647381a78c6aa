package app;

import android.app.Application;

import app.bridge.AppContainer;

/**
 * Set up first in the application's onCreate: keeps the application and creates the shared task
 * runners before anything posts to them.
 */
public final class AppInitializer {
    public static volatile Application application;

    public static void init(Application app) {
        application = app;
        AppContainer.instance.getClass();
    }
}
