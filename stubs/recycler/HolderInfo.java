// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

public class HolderInfo {
    public int left;
    public int top;
}
