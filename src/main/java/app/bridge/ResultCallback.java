package app.bridge;

/**
 * A request whose answer is a result (onResult) or a failure without one (onFailure). Being a
 * CaptureRequest, it can wait for a permission answer or any other single value.
 */
public interface ResultCallback extends CaptureRequest {
    void onFailure();

    @Override
    void onResult(Object result);
}
