// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import androidx.work.impl.WorkDatabase;

import kotlin.coroutines.CoroutineContext;

public final class PendingTask {
    public final PendingSession runtime;
    public Object descriptor;
    public CoroutineContext workContext;
    public WorkDatabase database;

    public PendingTask(PendingSession runtime) {
        this.runtime = runtime;
    }

    public Object runWork() {
        return null;
    }
}
