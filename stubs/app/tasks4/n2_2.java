// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

public interface n2_2 {
}
