package states;

/** Raises the IllegalStateException for a call made in the wrong state. */
public final class StateErrors {
    public static void raise(String message) {
        throw new IllegalStateException(message);
    }
}
