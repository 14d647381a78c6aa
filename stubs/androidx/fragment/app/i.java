// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.fragment.app;

public class i {
    public void a() {
    }
}
