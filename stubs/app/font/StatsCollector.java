// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.font;

import java.util.concurrent.ThreadFactory;

public final class StatsCollector implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "fonts");
    }
}
