// Stand-in for TensorFlow Lite's Interpreter (and its Options). Plain: the native runtime does not
// load on the JVM, so a run leaves the output arrays as the caller filled them (no detections).
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.util.Map;

public final class Interpreter implements AutoCloseable {
    public static class Options {
        public Options() {
        }
    }

    private final ByteBuffer model;
    private final Options options;
    private boolean closed;

    public Interpreter(ByteBuffer byteBuffer, Options options) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
        }
        this.model = byteBuffer;
        this.options = options != null ? options : new Options();
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        if (inputs == null || inputs.length == 0) {
            throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
        }
        if (outputs == null) {
            throw new IllegalArgumentException("Input error: Outputs should not be null.");
        }
    }

    @Override
    public void close() {
        closed = true;
    }
}
