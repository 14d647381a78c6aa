// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

public class FeatureFlags {
    public static boolean isEnabled(Feature feature) {
        return false;
    }
}
