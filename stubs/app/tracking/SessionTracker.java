// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tracking;

import app.session.SessionInfo;

public class SessionTracker {
    public static SessionInfo session;
}
