// Stand-in: library internals named only by unreached merged-dispatcher cases.
package buffer;

public class BufferSink {
    public void write(long byteCount, BufferSource source) {
    }

    public void close() {
    }
}
