/*
 * A callback that receives an int code and a string.
 */
package render.gl;

@FunctionalInterface
public interface IntStringConsumer {

    void accept(int keyCode, String action);
}
