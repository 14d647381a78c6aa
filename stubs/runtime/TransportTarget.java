// Stand-in: library internals named only by unreached merged-dispatcher cases.
package runtime;

public class TransportTarget {
}
