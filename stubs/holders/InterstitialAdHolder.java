// Stand-in: library internals named only by unreached merged-dispatcher cases.
package holders;

import java.util.concurrent.Future;

public class InterstitialAdHolder {
    public final Object lock;
    public boolean cancelled;
    public Future future;

    public InterstitialAdHolder(Object lock) {
        this.lock = lock;
    }

    public void setFuture(Future future) {
        this.future = future;
    }
}
