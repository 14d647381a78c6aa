package app.bridge;

import app.service.ServiceHub;

/** The task runner MainActivity shares for its own background work and timed steps. */
public final class SharedHub {
    public static final ServiceHub instance = new ServiceHub();
}
