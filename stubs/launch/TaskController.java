// Stand-in: library internals named only by unreached merged-dispatcher cases.
package launch;

import app.worker.SessionTask;

public interface TaskController {
    void onTask(SessionTask task, int reason);
}
