// Stand-in: library internals named only by relocated library code that nothing live runs.
package tracing;

public final class SpanContext {
    public final long traceIdHigh;
    public final long traceIdLow;
    public final byte[] spanId;

    public SpanContext(long traceIdHigh, long traceIdLow, byte[] spanId) {
        this.traceIdHigh = traceIdHigh;
        this.traceIdLow = traceIdLow;
        this.spanId = spanId;
    }
}
