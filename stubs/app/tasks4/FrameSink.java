// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public class FrameSink {
    public static final Logger LOGGER = Logger.getLogger(FrameSink.class.getName());

    public final AtomicLong limit = new AtomicLong();
    public String name;
}
