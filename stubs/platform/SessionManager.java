// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

import java.util.concurrent.atomic.AtomicBoolean;

import sessions.InstanceProvider;

public final class SessionManager {
    public static final InstanceProvider PROVIDER = new InstanceProvider();
    public final AtomicBoolean refreshing = new AtomicBoolean();
    public AppSettings current;

    public void setCurrent(AppSettings settings, boolean save) {
        this.current = settings;
    }
}
