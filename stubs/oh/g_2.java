// Stand-in: library internals named only by relocated library code that nothing live runs.
package oh;

public final class g_2 {
    public long b;

    public void U(int b) {
        this.b++;
    }
}
