package startup;

import app.bridge.RemoteConfig;

/** A background step of the application's start, by kind. 15: starts the remote config fetch. */
public final class StartupTask implements Runnable {
    public final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 15) {
            RemoteConfig.instance.fetch(null, null);
        }
    }
}
