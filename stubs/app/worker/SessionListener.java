// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import sessions.SessionKey;

public interface SessionListener {
    void onExecuted(SessionKey key, boolean needsReschedule);

    default void onSessionFinished(model.SessionKey key, boolean result) {
    }
}
