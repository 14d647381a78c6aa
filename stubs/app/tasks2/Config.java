// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks2;

public class Config {
    public boolean isDebug() {
        return false;
    }

    public boolean isEnabled(String key, Flags.Flag flag) {
        return false;
    }
}
