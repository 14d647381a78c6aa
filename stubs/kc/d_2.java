// Stand-in: library internals named only by unreached merged-dispatcher cases.
package kc;

public class d_2 {
}
