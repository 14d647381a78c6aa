// Stand-in: library internals named only by unreached merged-dispatcher cases.
package matrix;

public class BitGrid {
}
