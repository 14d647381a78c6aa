// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.fragment.app;

public class h_2 extends i {
}
