// Stand-in: library internals named only by relocated library code that nothing live runs.
package tracing;

public final class TraceFlags {
    public static final byte DEFAULT_FLAGS = 0;
    public final byte options;

    public TraceFlags(byte options) {
        this.options = options;
    }
}
