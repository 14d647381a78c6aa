// Stand-in: library internals named only by unreached merged-dispatcher cases.
package r6;

public final class k_2 {
    public static void a(String message) {
    }

    public static void c() {
    }
}
