/*
 * Closes a TensorFlow Lite interpreter when run, and as a Runnable it can be posted to a thread or
 * handler. Both branches of run close the interpreter the same way.
 */
package app.detect;

import org.tensorflow.lite.Interpreter;

public final class InterpreterCloser implements Runnable {
    public final int mode;
    public final Interpreter tflite;

    public InterpreterCloser(Interpreter interpreter, int mode) {
        this.mode = mode;
        this.tflite = interpreter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.tflite.close();
                return;
            default:
                this.tflite.close();
                return;
        }
    }
}
