// Stand-in: library internals named only by unreached merged-dispatcher cases.
package org.webrtc;

public class EglBase14Impl {
    public static class EglConnection {
        public static void b() {
        }
    }
}
