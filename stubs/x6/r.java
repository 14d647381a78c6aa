// Stand-in: library internals named only by unreached merged-dispatcher cases.
package x6;

public class r {
}
