/*
 * Declares a single cancel operation that returns a boolean.
 */
package app.cancel;

public interface Cancelable {
    boolean cancel();
}
