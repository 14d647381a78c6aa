// Stand-in: library internals named only by unreached merged-dispatcher cases.
package callbacks;

public interface Callback {
}
