// Stand-in: library internals named only by unreached merged-dispatcher cases.
package transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Executor;

public class Http2Logger {
    public final Object lock = new Object();
    public int maxConcurrentStreams;
    public final Collection pendingStreams = new ArrayList();
    public Executor executor;
    public Runnable readerTask;

    public void onException(Throwable error) {
    }
}
