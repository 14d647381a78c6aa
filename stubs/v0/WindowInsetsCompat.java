// Stand-in: library internals named only by unreached merged-dispatcher cases.
package v0;

public class WindowInsetsCompat {
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    public int getInsetLeft() {
        return insetLeft;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getInsetRight() {
        return insetRight;
    }
}
