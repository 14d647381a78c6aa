// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.concurrent.Future;

public class Entry {
    public final Object payload;
    public int refcount;
    public Future destroyTask;

    public Entry(Object payload) {
        this.payload = payload;
    }
}
