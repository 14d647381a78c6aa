// Stand-in: library internals named only by unreached merged-dispatcher cases.
package qc;

public class n_2 {
    public Object c;
}
