// Stand-in: library internals named only by unreached merged-dispatcher cases.
package l4;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
