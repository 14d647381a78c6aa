// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.integrity;

public class IntegrityFeature {
    public static boolean enabled;
    public static boolean sampleEnabled;
}
