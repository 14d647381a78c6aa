// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

import java.util.ArrayList;

public class RequestQueue {
    public ArrayList<Runnable> pending;

    public void acquire() {
    }

    public Settings settings() {
        return new Settings();
    }

    public void drain() {
    }

    public static class Settings {
        public void flush() {
        }
    }
}
