// Stand-in: library internals named only by unreached merged-dispatcher cases.
package okhttp3.internal.http2;

public class a_2 {
    public static void h(String message) {
        throw new IllegalStateException(message);
    }
}
