// Stand-in: library internals named only by unreached merged-dispatcher cases.
package measurement;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class MeasurementCore {
    public Prefs prefs = new Prefs();
    public Config config = new Config();
    public Scheduler scheduler = new Scheduler();

    public static void ensureInitialized(Prefs prefs) {
    }

    public static void ensureSchedulerInitialized(Scheduler scheduler) {
    }

    public boolean isDisabled() {
        return true;
    }

    public static class Prefs {
        public final AtomicLong deferredParamsTime = new AtomicLong();
        public final AtomicReference<String> deferredParams = new AtomicReference<>();
    }

    public static class Config {
        public long getLong(String appId, Object flag) {
            return 0L;
        }
    }

    public static class Scheduler {
        public void checkOnWorkerThread() {
        }
    }
}
