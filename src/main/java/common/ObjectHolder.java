package common;

import app.bridge.ResultCallback;

import vixr.bermuda.MyApplication;

/**
 * A holder of one value, and the hand-off of a finished request to its callback on the main
 * thread: the body as the result, or a failure when no answer came (a null body).
 */
public final class ObjectHolder {
    public Object value;

    public static void postResult(final ResultCallback callback, final String body) {
        MyApplication.runOnMainThread(() -> {
            if (body == null) {
                callback.onFailure();
            } else {
                callback.onResult(body);
            }
        });
    }
}
