// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

public class FeatureConfig {
    public static boolean initialized;

    public static boolean gateValue(String name, String appId, boolean defaultValue) {
        return defaultValue;
    }
}
