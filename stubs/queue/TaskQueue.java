// Stand-in: library internals named only by unreached merged-dispatcher cases.
package queue;

import dispatch.CoroutineScopeHolder;

public class TaskQueue {
    public CoroutineScopeHolder dispatcher;

    public Runnable poll() {
        return null;
    }
}
