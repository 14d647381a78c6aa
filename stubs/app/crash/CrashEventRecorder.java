// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.crash;

public final class CrashEventRecorder {
    public CrashEventRecorder(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int kind) {
    }
}
