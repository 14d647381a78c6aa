// Stand-in: library internals named only by unreached merged-dispatcher cases.
package org.webrtc;

public class EglBase10Impl {
    public static class EglConnection {
        public static void a() {
        }
    }
}
