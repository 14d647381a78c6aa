// Stand-in: library internals named only by unreached merged-dispatcher cases.
package providers;

public interface Provider {
    Object get();
}
