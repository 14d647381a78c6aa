// Stand-in: library internals named only by unreached merged-dispatcher cases.
package we;

public interface q1_2 {
}
