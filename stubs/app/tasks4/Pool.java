// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class Pool {
    public static final Pool INSTANCE = new Pool();

    public final Map instances = new HashMap();
    public final Object executorFactory = new Object();
    public ScheduledExecutorService destroyer;
}
