// Stand-in: library internals named only by unreached merged-dispatcher cases.
package dispatch;

public class CoroutineErrors {
    public static void logError(Object tag, Throwable error) {
    }
}
