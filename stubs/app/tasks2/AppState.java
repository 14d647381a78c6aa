// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class AppState {
    public final Lifecycle lifecycle = new Lifecycle();

    public static class Lifecycle {
        public boolean isActive() {
            return false;
        }

        public void setActive(boolean active) {
        }
    }
}
