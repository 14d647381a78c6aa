// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sessions;

import java.util.List;

import app.worker.SessionRegistry;

public class SessionLookup {
    public SessionLookup(int kind, SessionRegistry registry, List list, String id) {
    }
}
