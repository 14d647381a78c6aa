// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GlThread {
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final List callbacks = new ArrayList();
}
