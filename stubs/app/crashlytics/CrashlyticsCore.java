// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.crashlytics;

public final class CrashlyticsCore {
    public Object service;
}
