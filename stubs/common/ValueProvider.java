// Stand-in: library internals named only by unreached merged-dispatcher cases.
package common;

public interface ValueProvider {
    Object get();
}
