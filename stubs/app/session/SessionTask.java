// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.session;

public final class SessionTask {
    public SessionTask(int kind, Object first, Object second, boolean flag) {
    }
}
