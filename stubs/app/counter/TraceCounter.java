// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.counter;

import java.util.concurrent.atomic.AtomicLong;

public final class TraceCounter {
    public final AtomicLong count = new AtomicLong();
    public String name;
}
