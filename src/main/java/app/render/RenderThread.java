/*
 * Paces render requests for a GLSurfaceView. The thread sleeps until it is marked dirty, then
 * calls requestRender at most once per 1000/fps milliseconds. GlRenderer sets dirty and calls
 * notify under this object's monitor, and setFps and requestStop also wake the thread, so a new
 * rate or a stop takes effect without waiting out a timeout.
 */
package app.render;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public final class RenderThread extends Thread {
    /**
     * A weak reference keeps the thread from holding the view alive; once the view is collected,
     * the thread ends at its next render attempt.
     */
    public final WeakReference viewRef;
    public boolean dirty = false;
    public int fps = 30;
    public long lastRenderTime = 0;
    public boolean stopped = false;

    public RenderThread(GLSurfaceView surfaceView) {
        this.viewRef = new WeakReference(surfaceView);
    }

    public final synchronized void setFps(int fps) {
        if (!this.stopped && this.fps != fps) {
            this.fps = fps;
            notify();
        }
    }

    /**
     * Returns after about three seconds at most, even if the thread has not finished; an interrupt
     * during the join is printed, not rethrown.
     */
    public final void requestStop() {
        synchronized (this) {
            if (!this.stopped) {
                this.stopped = true;
                notify();
            }
        }
        try {
            join(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        while (!this.stopped) {
            try {
                synchronized (this) {
                    if (!this.dirty) {
                        wait();
                    } else {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long elapsed = elapsedRealtime - this.lastRenderTime;
                        // Integer division: 30 fps gives a 33 ms interval and 60 fps gives 16 ms.
                        long interval = 1000 / this.fps;
                        // Throttle renders to the requested frame rate.
                        if (elapsed < interval) {
                            // After the timed wait, the loop checks stopped and dirty again and
                            // recomputes the interval.
                            wait((int) (interval - elapsed));
                        } else {
                            GLSurfaceView surfaceView = (GLSurfaceView) this.viewRef.get();
                            if (surfaceView == null) {
                                return;
                            }
                            surfaceView.requestRender();
                            this.lastRenderTime = elapsedRealtime;
                            this.dirty = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions, interrupts included, are printed and the loop goes on until stopped
                // is set.
                e.printStackTrace();
            }
        }
    }
}
