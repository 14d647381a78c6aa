// Stand-in: library internals named only by unreached merged-dispatcher cases.
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {
    }

    public interface RenderListener {
    }

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
    }
}
