// Stand-in: library internals named only by unreached merged-dispatcher cases.
package entries;

public interface EntryConsumer {
    void accept(Object key, Object value);
}
