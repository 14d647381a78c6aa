// Stand-in: library internals named only by unreached merged-dispatcher cases.
package timing;

public class Timestamp {
}
