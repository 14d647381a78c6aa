// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.concurrent.atomic.AtomicReference;

public class Subscriber {
    public Session session;
    public final AtomicReference state = new AtomicReference();
}
