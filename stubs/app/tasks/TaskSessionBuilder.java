// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks;

import java.util.List;

import app.perf.PerfSession;

public final class TaskSessionBuilder {
    public static PerfSession[] toPerfSessions(List sessions) {
        return null;
    }
}
