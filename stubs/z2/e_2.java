// Stand-in: library internals named only by unreached merged-dispatcher cases.
package z2;

public class e_2 {
}
