package app.bridge;

/**
 * Told how a load ended. A filter load reports its shader through onMessage or its failure
 * through onLoadFailed; a login reports the provider and token through onLoginChanged, an error
 * through onError, and run is its failure step.
 */
public interface FilterListener {
    default void onMessage(Object session, String shader) {
    }

    default void onLoadFailed(Object session) {
    }

    default void onLoginChanged(Object provider, Object token) {
    }

    default void onError(Object error) {
    }

    default void run() {
    }
}
