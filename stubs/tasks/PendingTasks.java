// Stand-in: library internals named only by unreached merged-dispatcher cases.
package tasks;

import java.util.HashSet;
import java.util.Set;

public class PendingTasks {
    public final Object lock = new Object();
    public final Set pending = new HashSet();
}
