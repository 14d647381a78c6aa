// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.bootstrap;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApiBootstrap {
    public static final AtomicBoolean started = new AtomicBoolean();
    public static final ApiBootstrap instance = new ApiBootstrap();

    public static void enable() {
    }

    public void start() {
    }
}
