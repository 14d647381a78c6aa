// Stand-in: library internals named only by unreached merged-dispatcher cases.
package buffer;

public class BufferSource {
    public long size;
}
