// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ve;

public class v0_2 {
}
