// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ea;

public class b0_2 {
    public int d;
}
