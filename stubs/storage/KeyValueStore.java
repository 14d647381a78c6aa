// Stand-in: library internals named only by unreached merged-dispatcher cases.
package storage;

public class KeyValueStore {
    public void put(String key, String value) {
    }
}
