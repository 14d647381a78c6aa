// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

public interface GlCallback {
    void onResult(boolean success);
}
