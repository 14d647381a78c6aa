package app.util;

/** Told how a background step ended: onSuccess with its two values, onFailure with its owner. */
public interface ResultListener {
    void onSuccess(Object first, Object second);

    default void onFailure(Object owner) {
    }
}
