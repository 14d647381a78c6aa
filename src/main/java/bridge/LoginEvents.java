package bridge;

import events.LoginDispatcher;

/**
 * Holds the one LoginDispatcher of the process.
 */
public final class LoginEvents {
    public static final LoginDispatcher dispatcher = new LoginDispatcher();
}
