// Stand-in: library internals named only by unreached merged-dispatcher cases.
package q6;

public final class j0 {
    public static int b;
}
