// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.storage;

import java.util.List;
import java.util.Map;

public class MetadataStore {
    public void writeId(String key, String id) {
    }

    public void writeKeys(String key, Map values, boolean internal) {
    }

    public void writeList(String key, List entries) {
    }
}
