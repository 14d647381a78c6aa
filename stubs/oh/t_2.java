// Stand-in: library internals named only by relocated library code that nothing live runs.
package oh;

public interface t_2 {
    void close();

    void writeByte(int b);

    void writeInt(int i);

    void r(long byteCount, g_2 source);
}
