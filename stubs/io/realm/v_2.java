// Stand-in: library internals named only by unreached merged-dispatcher cases.
package io.realm;

public class v_2 {
    public Object w;
}
