// Stand-in: library internals named only by unreached merged-dispatcher cases.
package yd;

public class ModelException extends Exception {
    public final int code;

    public ModelException(String message, int code) {
        super(message);
        this.code = code;
    }
}
