// Stand-in: library internals named only by unreached merged-dispatcher cases.
package w0;

public interface Acquirer {
    Object acquire();

    void release(Object value);
}
