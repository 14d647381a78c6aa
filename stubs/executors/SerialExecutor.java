// Stand-in: library internals named only by unreached merged-dispatcher cases.
package executors;

import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
    }
}
