// Stand-in: library internals named only by unreached merged-dispatcher cases.
package vf;

public interface a_2 {
    Object get();
}
