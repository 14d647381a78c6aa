// Stand-in: library internals named only by unreached merged-dispatcher cases.
package nodes;

public class Node {
}
