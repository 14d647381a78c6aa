// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adservices;

public class AdServices {
    public static final AdServices instance = new AdServices();

    public ErrorReporter errorReporter;

    public static class ErrorReporter {
        public void zzg(Throwable error, String where) {
        }
    }
}
