package app.bridge;

/**
 * A request waiting for one answer: onResult with the value, or onError / onCancel when there is
 * none. onStart is told when the work begins, onSuccess is the login providers' form of onResult,
 * and invoke runs a request that takes no value.
 */
public interface CaptureRequest {
    default void onResult(Object result) {
    }

    default void onSuccess(Object result) {
        onResult(result);
    }

    default void onError() {
    }

    default void onCancel() {
    }

    default void onStart() {
    }

    default void invoke() {
    }
}
