// Stand-in: library internals named only by unreached merged-dispatcher cases.
package n9;

public class Layout {
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public void applyInsets() {
    }
}
