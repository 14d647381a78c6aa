// Stand-in: library internals named only by unreached merged-dispatcher cases.
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class TrackedFutureTask extends FutureTask {
    public TrackedFutureTask(Callable callable) {
        super(callable);
    }
}
