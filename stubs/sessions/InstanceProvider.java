// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sessions;

import platform.SessionManager;

public final class InstanceProvider {
    public SessionManager instance;

    public SessionManager get() {
        return instance;
    }
}
