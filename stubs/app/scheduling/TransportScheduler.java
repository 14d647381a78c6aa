// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.scheduling;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import app.work.ScheduledAction;

public class TransportScheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportScheduler.class.getName());

    public final Map backendRegistry = new HashMap();
    public Guard guard;

    public static class Guard {
        public void runCritical(ScheduledAction action) {
        }
    }
}
