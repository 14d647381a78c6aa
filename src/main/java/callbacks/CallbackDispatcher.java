package callbacks;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;
import app.bridge.FilterListener;

/**
 * Hands results on, on the main thread: a value to a request's onResult (deliver), or a login's
 * provider and token to a listener's onLoginChanged (dispatch).
 */
public final class CallbackDispatcher {
    public static void deliver(CaptureRequest callback, Object value) {
        AppContainer.core.r(callback, value);
    }

    public static void dispatch(FilterListener listener, Object provider, Object token) {
        if (listener != null) {
            AppContainer.core.postDelayed(() -> listener.onLoginChanged(provider, token), 0L);
        }
    }
}
