// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class WrappedSslSocket {
    public Callback callback;

    public static class Callback {
        public void invoke() {
        }
    }
}
