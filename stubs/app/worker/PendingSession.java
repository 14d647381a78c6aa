// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import androidx.work.impl.WorkDatabase;

import java.util.List;

import meta.SessionInfo;
import model.SessionResult;

public class PendingSession {
    public SessionInfo sessionInfo;
    public Object scope;

    public PendingSession(Object context, Object config, Object taskExecutor, SessionRegistry registry, WorkDatabase database, SessionResult session, List list) {
    }
}
