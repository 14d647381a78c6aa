// Stand-in for WebRTC's SurfaceTextureHelper: only the capture thread and its Handler; no
// SurfaceTexture exists on the JVM.
package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.thread = new HandlerThread(threadName);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        if (!disposed) {
            disposed = true;
            thread.quitSafely();
        }
    }
}
