// Stand-in: library internals named only by unreached merged-dispatcher cases.
package flow;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicStateHolder {
    public static final Updater stateUpdater = new Updater();

    public final AtomicReference<Object> state;

    public AtomicStateHolder(Object initial) {
        this.state = new AtomicReference<>(initial);
    }

    public boolean compareAndSet(Object expected, Object update) {
        return state.compareAndSet(expected, update);
    }

    public static class Updater {
        public Object get(AtomicStateHolder holder) {
            return holder.state.get();
        }
    }
}
