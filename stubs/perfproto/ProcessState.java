// Stand-in: library internals named only by unreached merged-dispatcher cases.
package perfproto;

public enum ProcessState {
    FOREGROUND_BACKGROUND
}
