// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ib;

public class r {
}
