/*
 * Unchecked illegal-state exception that carries both a message and a cause.
 */
package app.error;

public final class WrappedStateException extends IllegalStateException {
    private static final long serialVersionUID = -8243587425648536702L;

    public WrappedStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
