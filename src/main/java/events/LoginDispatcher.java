package events;

import app.bridge.FilterListener;

/**
 * Hands the outcome of the start-up login check to its listener: the provider found signed in,
 * or the failure once every provider has answered without one.
 */
public final class LoginDispatcher {

    public static void dispatchLogin(FilterListener listener, String providerId, String userInfo) {
        if (listener != null) {
            listener.onLoginChanged(providerId, userInfo);
        }
    }

    public static void dispatchDone(FilterListener listener, Object status) {
        if (listener != null) {
            listener.onError(status);
        }
    }
}
