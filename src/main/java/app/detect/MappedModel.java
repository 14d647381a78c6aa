/*
 * Hands out a model's bytes once a loader task has resolved where they live. A mode 1 or 2
 * ModelLoadTask fills buffer and modelPath, then sets loaded and calls notifyAll under this
 * object's lock. getBuffer waits on that lock until loaded, opens the bundled resource, and falls
 * back to ImageUtils.downloadToBuffer on modelPath if that yields nothing. finalize also wakes
 * waiters.
 */
package app.detect;

import app.bridge.ImageUtils;
import app.bridge.ResourceFile;

import java.nio.ByteBuffer;

public final class MappedModel {
    public final int mode;
    /**
     * Written before loaded is set inside the lock, so a thread leaving the wait sees it and
     * modelPath.
     */
    public ResourceFile buffer;
    /**
     * Guarded by this object's monitor; while false, every getBuffer call blocks.
     */
    public boolean loaded;
    public String modelPath;

    public MappedModel(int mode) {
        this.mode = mode;
    }

    // Waits for the loader task, then reads the bundled model or falls back to the model path.
    private ByteBuffer awaitBuffer() {
        synchronized (this) {
            // Waits until loaded is set; the loader task always sets it. After an interrupt the
            // exception is printed and waiting goes on.
            while (!this.loaded) {
                try {
                    wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ByteBuffer byteBuffer = null;
        ResourceFile resourceFile = this.buffer;
        if (resourceFile != null) {
            byteBuffer = resourceFile.open();
        }
        if (byteBuffer == null) {
            byteBuffer = ImageUtils.downloadToBuffer(this.modelPath);
        }
        if (byteBuffer == null) {
            return null;
        }
        return byteBuffer;
    }

    private void signalWaiters() throws Throwable {
        try {
            synchronized (this) {
                notifyAll();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Mode 0 and other modes both notify all waiters, then run Object's finalizer.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.mode) {
            case 0:
                signalWaiters();
                return;
            default:
                try {
                    synchronized (this) {
                        notifyAll();
                    }
                    return;
                } finally {
                    super.finalize();
                }
        }
    }

    /**
     * Both modes take the same steps. The wait has no timeout, so without a loader task for this
     * object the call never returns; null means neither source gave bytes.
     */
    public final ByteBuffer getBuffer() {
        switch (this.mode) {
            case 0:
                return awaitBuffer();
            default:
                synchronized (this) {
                    while (!this.loaded) {
                        try {
                            wait();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ByteBuffer byteBuffer = null;
                ResourceFile resourceFile = this.buffer;
                if (resourceFile != null) {
                    byteBuffer = resourceFile.open();
                }
                if (byteBuffer == null) {
                    byteBuffer = ImageUtils.downloadToBuffer(this.modelPath);
                }
                if (byteBuffer == null) {
                    return null;
                }
                return byteBuffer;
        }
    }
}
