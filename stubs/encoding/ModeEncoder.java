// Stand-in: library internals named only by unreached merged-dispatcher cases.
package encoding;

public interface ModeEncoder {
    void encode(FrameSink frameSink);
}
