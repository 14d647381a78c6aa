package common;

/**
 * Told how the start-up login check ended: onCheckLogin with the provider id and the user info
 * of the provider found signed in, or onFailure when none is.
 */
public interface LoginCallback {
    default void onCheckLogin(Object providerId, Object userInfo) {
    }

    default void onFailure() {
    }
}
