// Stand-in: library internals named only by unreached merged-dispatcher cases.
package entries;

public final class Entry {
    public Object key;
    public Object value;
}
