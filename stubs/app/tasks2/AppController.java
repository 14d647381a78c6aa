// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import android.content.Context;

public class AppController {
    public DiagnosticLog diagnostics;
    public Context context;
    public Object clock;
    public Config config;
    public AppState appState;
    public ControllerHolder holder;

    public static void ensureLogReady(DiagnosticLog log) {
    }

    public static void ensureStateReady(AppState state) {
    }

    public static void ensureComponentReady(ControllerHolder holder) {
    }

    public BeautyEngine engine() {
        return new BeautyEngine();
    }

    public boolean isInitialized() {
        return false;
    }
}
