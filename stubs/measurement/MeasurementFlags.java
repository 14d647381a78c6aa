// Stand-in: library internals named only by unreached merged-dispatcher cases.
package measurement;

public final class MeasurementFlags {
    public static final Object DEFERRED_PARAMS_TTL = new Object();
}
