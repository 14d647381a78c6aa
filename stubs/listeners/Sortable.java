// Stand-in: library internals named only by unreached merged-dispatcher cases.
package listeners;

public interface Sortable {
    void markSorted();

    void release();

    void flush();
}
