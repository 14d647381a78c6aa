// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.platform;

public class executeCoroutineProc {
    public static Object context() {
        return null;
    }
}
