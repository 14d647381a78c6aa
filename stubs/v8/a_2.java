// Stand-in: library internals named only by unreached merged-dispatcher cases.
package v8;

public interface a_2 {
    void a();
}
