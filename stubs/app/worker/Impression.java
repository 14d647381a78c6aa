// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

public interface Impression {
    void cancel(String id);
}
