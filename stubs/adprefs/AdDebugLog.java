// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adprefs;

public class AdDebugLog {
    public static int verbosity;

    public static void reportError() {
    }
}
