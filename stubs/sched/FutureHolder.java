// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sched;

import java.util.concurrent.Future;

public class FutureHolder {
    public final Object lock;
    public Future future;

    public FutureHolder(Object lock) {
        this.lock = lock;
    }

    public void setFuture(Future future) {
        this.future = future;
    }
}
