// Stand-in: library internals named only by unreached merged-dispatcher cases.
package video;

public class I420Converter {
    public boolean isRunning() {
        return false;
    }
}
