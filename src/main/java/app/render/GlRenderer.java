/*
 * Drives a GLSurfaceView that draws every registered BeautyRenderer surface, keeps the GL surface
 * sized to the video and the visible window, and measures frame rate. Layout changes reported by
 * GlobalLayoutListener set sizeChanged, and onDrawFrame, when sources or layout changed,
 * recomputes the target size and posts a resize to the main thread before rendering each surface
 * in turn. Work submitted before the GL surface exists is held in pendingTasks and replayed from
 * onSurfaceCreated. Rendering is on demand, either straight through the view or paced by a
 * RenderThread once a nonzero frame rate is set. The surfaces list is guarded by its own monitor,
 * while lifecycle and frame-rate changes lock the renderer itself.
 */
package app.render;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.bridge.AppPrefs;
import bridge.GpuInfo;
import app.bridge.PreferenceFactory;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;
import vixr.bermuda.beautification.BertyGlSupport;

public final class GlRenderer implements GLSurfaceView.Renderer {
    public final MainActivity activity;
    /**
     * Minimum frame size in landscape terms, 640 by 480; a portrait target turns it into 480 by
     * 640, and any smaller computed frame is scaled up to cover it.
     */
    public final int baseHeight = 480;
    public final int baseWidth = 640;
    /**
     * The clear color is read under the renderer's lock at the start of every frame, so it
     * overrides the opaque black set in onSurfaceCreated.
     */
    public float clearAlpha = 0.0f;
    public float clearBlue = 0.0f;
    public float clearGreen = 0.0f;
    public float clearRed = 0.0f;
    /**
     * Size of the visible window frame last reported by the layout listener; a change sets
     * sizeChanged.
     */
    public int contentHeight = 0;
    public int contentWidth = 0;
    /**
     * frameCounter, fps and lastFpsTime form a one-second measuring window in onDrawFrame; a
     * lastFpsTime of 0 means measuring has not started.
     */
    public int frameCounter = 0;
    public volatile int frameRate = 0;
    public float fps = 0.0f;
    public boolean disposed = false;
    public long lastFpsTime = 0;
    /**
     * Largest visible frame seen so far, seeded by the first onSurfaceChanged and only grown by
     * the layout listener; the frame size is fitted to it.
     */
    public int maxHeight = 0;
    public int maxWidth = 0;
    /**
     * Runnables submitted before onSurfaceCreated, guarded by their own monitor and drained once
     * the GL surface exists.
     */
    public final ArrayList pendingTasks = new ArrayList();
    public boolean ready = false;
    /**
     * While true, onDrawFrame posts no further resize to the main thread.
     */
    public boolean resizing = false;
    public int rootHeight = 0;
    public RenderThread renderThread = null;
    public GLSurfaceView surfaceView;
    public int surfaceHeight = 0;
    /**
     * Every BeautyRenderer made by createSurface, guarded by this list's own monitor and emptied
     * by release.
     */
    public final ArrayList surfaces = new ArrayList();
    public int surfaceWidth = 0;
    public final Rect visibleFrame = new Rect();
    public int videoHeight = 0;
    public int videoWidth = 0;
    /**
     * Raised by the layout listener and cleared after onDrawFrame reruns the sizing step.
     */
    public boolean sizeChanged = false;

    public GlRenderer(MainActivity mainActivity, GLSurfaceView surfaceView) {
        this.activity = mainActivity;
        this.surfaceView = surfaceView;
        // The kind-0 layout listener keeps visibleFrame, the maximum and content sizes current,
        // and raises sizeChanged.
        this.surfaceView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, 0));
        // Keeping the EGL context across pauses avoids rebuilding GL objects on each resume;
        // onSurfaceCreated still rebuilds pipelines when a new context does appear.
        this.surfaceView.setPreserveEGLContextOnPause(true);
        this.surfaceView.setEGLContextClientVersion(2);
        this.surfaceView.setRenderer(this);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only after a render request.
        this.surfaceView.setRenderMode(0);
    }

    /**
     * Chooses the video size from the registered sources and stores it in videoWidth and
     * videoHeight, returning true only when it changed; a result with a zero width or height keeps
     * the old size. Example: a cropped 1280x720 source followed by a full-crop 640x480 source
     * yields 640x480.
     */
    public final boolean updateSize() {
        if (this.disposed) {
            return false;
        }
        boolean changed = false;
        synchronized (this.surfaces) {
            Iterator iterator = this.surfaces.iterator();
            int width = 0;
            int height = 0;
            boolean fullFound = false;
            // Prefer sources showing the whole frame, then the largest one.
            while (iterator.hasNext()) {
                BeautyRenderer beautyRenderer = (BeautyRenderer) iterator.next();
                int sourceWidth = beautyRenderer.getSourceWidth();
                int sourceHeight = beautyRenderer.getSourceHeight();
                // A full crop means an origin of 0,0 with width and height both 100.
                boolean cropIsFull = beautyRenderer.fullCrop.x == 0.0F && beautyRenderer.fullCrop.y == 0.0F
                        && beautyRenderer.fullCrop.width == 100.0F && beautyRenderer.fullCrop.height == 100.0F;
                // Once a full-crop source is chosen, partial ones are skipped; among sources of
                // the same kind the larger area wins, and a tie keeps the earlier source.
                if (fullFound && !cropIsFull) {
                    continue;
                } else if ((!fullFound && cropIsFull) || sourceWidth * sourceHeight > height * width) {
                    width = sourceWidth;
                    height = sourceHeight;
                    fullFound = cropIsFull;
                }
            }
            if (width != 0 && height != 0 && (width != this.videoWidth || height != this.videoHeight)) {
                this.videoWidth = width;
                this.videoHeight = height;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Returns null after release. When the GL surface already exists, the new renderer gets the
     * current surface size at once; otherwise it waits for onSurfaceChanged.
     */
    public final synchronized BeautyRenderer createSurface(int type, boolean flag) {
        BeautyRenderer beautyRenderer;
        if (this.disposed) {
            return null;
        }
        synchronized (this.surfaces) {
            beautyRenderer = new BeautyRenderer(this.activity, this.surfaceView, this, type, flag);
            if (this.ready) {
                beautyRenderer.setFrameSize(this.surfaceWidth, this.surfaceHeight);
            }
            this.surfaces.add(beautyRenderer);
        }
        return beautyRenderer;
    }

    /**
     * Only the first call acts: it marks the renderer disposed, releases and forgets every surface
     * and stops any render thread, and requestStop can hold the renderer's lock for up to three
     * seconds.
     */
    public final synchronized void release() {
        if (!this.disposed) {
            this.disposed = true;
            synchronized (this.surfaces) {
                Iterator iterator = this.surfaces.iterator();
                while (iterator.hasNext()) {
                    ((BeautyRenderer) iterator.next()).release();
                }
                this.surfaces.clear();
            }
            RenderThread thread = this.renderThread;
            if (thread != null) {
                thread.requestStop();
                this.renderThread = null;
                this.surfaceView = null;
            }
        }
    }

    /**
     * Once the surface exists, the task goes to the GL thread through queueEvent; earlier tasks
     * are buffered for onSurfaceCreated. Any Throwable raised while queuing is swallowed, so a
     * failed post is silent.
     */
    public final void queueTask(Runnable runnable) {
        try {
            if (this.ready) {
                if (this.surfaceView != null) {
                    this.surfaceView.queueEvent(runnable);
                }
                return;
            }
            synchronized (this.pendingTasks) {
                // This is checked again under the lock, so a task lands either in the list before
                // onSurfaceCreated copies it or in queueEvent.
                if (!this.ready) {
                    this.pendingTasks.add(runnable);
                    return;
                }
            }
            if (this.surfaceView != null) {
                this.surfaceView.queueEvent(runnable);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * With a render thread running, a request only marks it dirty and wakes it, and the thread
     * decides when the view actually renders; a stopped thread ignores the request. Without a
     * thread, the view is asked directly.
     */
    public final void requestRender() {
        if (!this.disposed) {
            RenderThread thread = this.renderThread;
            if (thread != null) {
                synchronized (thread) {
                    if (!thread.stopped) {
                        thread.dirty = true;
                        thread.notify();
                    }
                }
            } else {
                GLSurfaceView view = this.surfaceView;
                if (view != null) {
                    view.requestRender();
                }
            }
        }
    }

    /**
     * A nonzero rate starts the pacing thread on first use and updates its rate. Zero stops and
     * drops the thread, after which requestRender goes straight to the view, and this keeps a zero
     * rate from ever reaching the thread's interval division.
     */
    public final void setFrameRate(int rate) {
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            this.frameRate = rate;
            if (rate != 0) {
                if (this.renderThread == null) {
                    this.renderThread = new RenderThread(this.surfaceView);
                    this.renderThread.start();
                }
                this.renderThread.setFps(rate);
            } else if (this.renderThread != null) {
                this.renderThread.requestStop();
                this.renderThread = null;
            }
        }
    }

    /**
     * Releases the surfaces and the render thread if release was never called.
     */
    @Override
    public final void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        int videoH;
        if (!this.disposed) {
            BertyGlSupport.onDrawFrame();
            GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
            synchronized (this) {
                GLES20.glClearColor(this.clearRed, this.clearGreen, this.clearBlue, this.clearAlpha);
            }
            // Only the color buffer is cleared.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Sizing runs when the chosen video size changed or the layout listener flagged a new
            // window size, and is skipped while a posted resize is still pending.
            if (updateSize() || this.sizeChanged) {
                if (!this.disposed && !this.resizing) {
                    int videoW = this.videoWidth;
                    // Any dimension still zero skips sizing until both the sources and the layout
                    // have reported.
                    if (!(videoW == 0 || (videoH = this.videoHeight) == 0 || this.maxWidth == 0 || this.maxHeight == 0 || this.contentWidth == 0 || this.contentHeight == 0)) {
                        int targetWidth = this.maxWidth;
                        int targetHeight = this.maxHeight;
                        // Match the video's orientation to the screen's.
                        if (targetWidth < targetHeight && videoW > videoH || targetWidth > targetHeight && videoW < videoH) {
                            int swap = videoH;
                            videoH = videoW;
                            videoW = swap;
                        }
                        int baseW = this.baseWidth;
                        int baseH = this.baseHeight;
                        // A portrait target turns the 640x480 base into 480x640.
                        if (targetWidth < targetHeight && baseW > baseH || baseW > baseH && baseW < baseH) {
                            int swap = baseH;
                            baseH = baseW;
                            baseW = swap;
                        }
                        // Sizing applies only when the video fits inside the largest window seen;
                        // a larger video leaves the surface as it is.
                        if (videoW <= targetWidth && videoH <= targetHeight) {
                            float baseScale = 1.0f;
                            float videoWidthF = videoW;
                            float ratioX = targetWidth * 1.0f / videoWidthF;
                            float videoHeightF = videoH;
                            float ratioY = targetHeight * 1.0f / videoHeightF;
                            float scaleX;
                            float scaleY;
                            // The axis with the smaller ratio keeps the video size, and the other
                            // is stretched so the frame takes the target's aspect ratio. Example:
                            // a 480x640 video on a 1080x1920 target gives ratios 2.25 and 3, so
                            // scaleY is 3/2.25 and the frame becomes 480x853.
                            if (ratioX < ratioY) {
                                scaleY = ratioY / ratioX;
                                scaleX = 1.0f;
                            } else {
                                scaleX = ratioX / ratioY;
                                scaleY = 1.0f;
                            }
                            int frameWidth = (int) (videoWidthF * scaleX);
                            int frameHeight = (int) (videoHeightF * scaleY);
                            // Never go below the base frame size.
                            if (baseW > frameWidth || baseH > frameHeight) {
                                // Example: a 320x240 video on a 1920x1080 target first becomes
                                // 426x240; against the 640x480 base the ratios are about 1.50 and
                                // 2, so the height snaps to 480 and the width scales by about 1.33
                                // to roughly 852.
                                float baseWidthF = baseW;
                                float baseRatioX = baseWidthF * 1.0f / frameWidth;
                                float baseHeightF = baseH;
                                float baseRatioY = baseHeightF * 1.0f / frameHeight;
                                float heightScale;
                                if (baseRatioX < baseRatioY) {
                                    heightScale = 1.0f;
                                    baseScale = baseRatioY / baseRatioX;
                                } else {
                                    heightScale = baseRatioX / baseRatioY;
                                }
                                frameHeight = (int) (baseHeightF * heightScale);
                                frameWidth = (int) (baseWidthF * baseScale);
                            }
                            // Below API 24 the surface is sized to the computed frame; from API 24
                            // on, the target stays the largest window, so the frame computation
                            // affects only older releases.
                            if (Build.VERSION.SDK_INT < 24) {
                                targetWidth = frameWidth;
                                targetHeight = frameHeight;
                            }
                            // A resize task is posted to the main thread only on a real change,
                            // and resizing stops repeats while it stays set.
                            if (this.surfaceWidth != targetWidth || this.surfaceHeight != targetHeight) {
                                this.resizing = true;
                                MyApplication.runOnMainThread(new RenderTask(this, targetWidth, targetHeight, 0));
                            }
                        }
                    }
                }
                // The flag is cleared even when sizing was skipped, so a flagged layout change is
                // acted on at most once unless the sources change later.
                this.sizeChanged = false;
            }
            boolean hasFrame = false;
            synchronized (this.surfaces) {
                Iterator iterator = this.surfaces.iterator();
                while (iterator.hasNext()) {
                    BeautyRenderer beautyRenderer = (BeautyRenderer) iterator.next();
                    // This is checked before renderFrame, so it reflects whether a surface had a
                    // frame waiting when this draw began.
                    if (beautyRenderer.pendingFrame != null || beautyRenderer.nextFaceFrame != null) {
                        hasFrame = true;
                    }
                    beautyRenderer.renderFrame();
                }
            }
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long lastTime = this.lastFpsTime;
            // Measuring starts on the first draw that has a waiting frame; after that every draw
            // counts, whether or not new frames arrived.
            if (lastTime == 0) {
                if (hasFrame) {
                    this.lastFpsTime = elapsedRealtime;
                    this.frameCounter = 0;
                }
            } else {
                int frames = this.frameCounter + 1;
                this.frameCounter = frames;
                int elapsed = (int) (elapsedRealtime - lastTime);
                if (elapsed >= 1000) {
                    // Example: 45 draws in 1500 ms give an fps of 30.0, and then the window
                    // restarts.
                    this.fps = (((float) frames) * 1000.0f) / ((float) elapsed);
                    this.lastFpsTime = elapsedRealtime;
                    this.frameCounter = 0;
                }
            }
        }
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // The first surface size seeds the maximum when the layout listener has not reported yet.
        if (this.maxWidth == 0 || this.maxHeight == 0) {
            this.maxWidth = width;
            this.maxHeight = height;
        }
        synchronized (this.surfaces) {
            Iterator iterator = this.surfaces.iterator();
            while (iterator.hasNext()) {
                ((BeautyRenderer) iterator.next()).setFrameSize(this.surfaceWidth, this.surfaceHeight);
            }
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Marks the surface as existing, so queueTask stops buffering.
        this.ready = true;
        try {
            String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
            String version = GLES20.glGetString(GLES20.GL_VERSION);
            // GPU details are recorded only when a renderer string is available. Preferences are
            // written only when that string differs from the one already in GpuInfo, with a null
            // vendor or version stored as an empty string.
            if (!(renderer == null || renderer.isEmpty())) {
                boolean equals = renderer.equals(GpuInfo.renderer);
                GpuInfo.renderer = renderer;
                GpuInfo.vendor = vendor;
                GpuInfo.version = version;
                GpuInfo.collected = true;
                if (!equals) {
                    PreferenceFactory preferenceFactory = AppPrefs.instance;
                    preferenceFactory.put("gpu_renderer", renderer);
                    preferenceFactory.put("gpu_vendor", vendor != null ? vendor : "");
                    preferenceFactory.put("gpu_gl_version", version != null ? version : "");
                }
                GpuInfo.markCollected(false);
            }
        } catch (Throwable error) {
            error.toString();
        }
        synchronized (this.surfaces) {
            Iterator surfaceIterator = this.surfaces.iterator();
            while (surfaceIterator.hasNext()) {
                BeautyRenderer beautyRenderer = (BeautyRenderer) surfaceIterator.next();
                if (beautyRenderer.sourceType == 0) {
                    beautyRenderer.refreshPassthrough();
                }
            }
        }
        // An unpack alignment of 1 allows uploads with rows of any byte width.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        ArrayList queued;
        synchronized (this.pendingTasks) {
            // Copies and clears the list under the lock, then queues outside it, so queueEvent is
            // never called while pendingTasks is held.
            queued = new ArrayList(this.pendingTasks);
            this.pendingTasks.clear();
        }
        Iterator taskIterator = queued.iterator();
        while (taskIterator.hasNext()) {
            this.surfaceView.queueEvent((Runnable) taskIterator.next());
        }
        // A new surface means a new GL context, so each surface rebuilds its pipeline for it.
        synchronized (this.surfaces) {
            Iterator pipelineIterator = this.surfaces.iterator();
            while (pipelineIterator.hasNext()) {
                ((BeautyRenderer) pipelineIterator.next()).rebuildPipeline();
            }
        }
    }
}
