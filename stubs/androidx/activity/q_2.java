// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.activity;

public final class q_2 {
    public static void _access$addObserverForBackInvoker(q_2 dispatcher, d0_2 observer) {
    }
}
