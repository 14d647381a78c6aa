// Stand-in: library internals named only by unreached merged-dispatcher cases.
package qc;

public class CrashlyticsCore {
    public Object client;
}
