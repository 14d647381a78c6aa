// Stand-in: library internals named only by unreached merged-dispatcher cases.
package nd;

public interface ValueProvider {
    Object get();
}
