// Stand-in: library internals named only by unreached merged-dispatcher cases.
package values;

public interface ValueSource {
    Object get();
}
