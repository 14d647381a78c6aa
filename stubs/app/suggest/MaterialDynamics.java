// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.suggest;

public class MaterialDynamics {
    public static void record(String key, String predicted) {
    }
}
