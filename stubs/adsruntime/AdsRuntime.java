// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsruntime;

public class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public CrashReporter crashReporter;
    public Object clock;

    public static class CrashReporter {
        public void zzg(Throwable error, String where) {
        }
    }
}
