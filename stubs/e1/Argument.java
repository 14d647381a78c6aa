// Stand-in: library internals named only by unreached merged-dispatcher cases.
package e1;

public class Argument {
}
