// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import ui.bridge.Metadata;

public class MetadataRouter {
    public Sink sink;

    public static class Sink {
        public void onRaw(Object value) {
        }

        public void onMetadata(Metadata metadata) {
        }
    }
}
