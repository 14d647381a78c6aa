// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public class ListenerHolder {
    public Listener listener;

    public static class Listener {
        public void onPending(Object value) {
        }

        public void onStatusChanged(Object code, Object detail) {
        }
    }
}
