// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.exec;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    public ExecutorHolder worker;
    public ExecutorService executor;
}
