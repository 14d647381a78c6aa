// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.activity;

public final class d0_2 {
}
