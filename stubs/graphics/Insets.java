// Stand-in: library internals named only by unreached merged-dispatcher cases.
package graphics;

public class Insets {
}
