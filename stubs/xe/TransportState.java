// Stand-in: library internals named only by unreached merged-dispatcher cases.
package xe;

import ui.bridge.Headers;

public class TransportState {
    public final Object lock = new Object();

    public static void start(TransportState state, Headers headers, String path) {
    }
}
