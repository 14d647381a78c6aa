// Stand-in: library internals named only by unreached merged-dispatcher cases.
package dispatch;

import queue.TaskQueue;

public class CoroutineScopeHolder {
    public boolean shouldYield(TaskQueue queue) {
        return false;
    }

    public void schedule(TaskQueue queue, Runnable task) {
    }
}
