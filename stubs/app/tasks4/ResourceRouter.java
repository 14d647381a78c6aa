// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.tasks4;

import app.font.ResourceAdapter;
import ui.bridge.Metadata;

public class ResourceRouter {
    public Target target;

    public static class Target {
        public void onMetadata(Metadata metadata) {
        }

        public void onResource(ResourceAdapter producer) {
        }
    }
}
