/*
 * Base for serialization failures; extending IllegalArgumentException keeps them unchecked for
 * callers.
 */
package app.serial;

public abstract class SerializationException extends IllegalArgumentException {
    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
