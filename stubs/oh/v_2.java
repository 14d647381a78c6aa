// Stand-in: library internals named only by relocated library code that nothing live runs.
package oh;

public interface v_2 {
    byte readByte();
}
