// Stand-in: library internals named only by relocated library code that nothing live runs.
package propagation;

public interface HeaderSetter {
    void put(Object carrier, String key, String value);
}
