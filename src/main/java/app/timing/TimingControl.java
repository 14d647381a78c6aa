package app.timing;

import app.util.ResultListener;

/**
 * Base of the app's task runners. dispatch hands a finished step's two values to its listener,
 * on the calling thread.
 */
public class TimingControl {
    public static void dispatch(ResultListener listener, Object first, Object second) {
        if (listener != null) {
            listener.onSuccess(first, second);
        }
    }
}
