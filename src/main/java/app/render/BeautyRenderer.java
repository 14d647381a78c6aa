/*
 * Takes WebRTC video frames and renders them with GL: onFrame copies each frame into a holder,
 * either routing it through the face tracker first or storing it in pendingFrame. renderFrame then
 * runs on the host's GL thread, uploads the three YUV planes as textures and draws them through
 * the beauty engine and the keyed overlay processors. The result goes to the view, to a one-shot
 * capture readback, or to an offscreen target converted to I420 for the capture sink. Setters only
 * record values and set needsLayout, which the next render uses to recompute viewRect, the
 * projection and the processor transforms. Three monitors are used: the object lock for frame and
 * layout state, faceLock for the face-frame handoff, and the processors map for overlay iteration.
 */
package app.render;

import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.webrtc.JavaI420Buffer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.YuvHelper;

import vixr.bermuda.MainActivity;
import vixr.bermuda.beautification.BertyBridge;
import vixr.bermuda.beautification.BertyConfig;
import vixr.bermuda.beautification.BertyPerf;
import vixr.bermuda.beautification.FaceMeshSource;

import app.animation.SpriteSequenceLoader;
import app.bridge.AppContainer;
import app.bridge.AppPrefs;
import app.bridge.CallbackDispatcher;
import ui.bridge.Bridge;
import app.bridge.GlUtil;
import app.bridge.ImageUtils;
import app.bridge.PassthroughConfig;
import app.detect.Detector;
import app.effects.EffectFactory;
import app.face.FaceDetector;
import app.face.FaceResultImpl;
import app.util.DeferredCall;
import tasks.BitmapRecycleTask;
import render.FrameTransform;
import app.transform.Matrix3;
import app.transform.MatrixMath;
import app.util.AnchorConverter;
import ui.BridgeHolder;

public final class BeautyRenderer implements VideoSink {
    public final MainActivity activity;
    public final GlRenderer host;
    public GLSurfaceView glView;
    /**
     * Only type 0 can enter passthrough, use the face mesh source, rebuild transforms on a mirror
     * change and report perf; handleFrame stores frames only for types 0 and 1.
     */
    public final int sourceType;
    public FrameRenderer beautyEngine;
    /**
     * Overlay effects keyed by name and drawn in insertion order after the beauty pass; every read
     * or write synchronizes on this map itself, because renderFrame iterates it on the GL thread.
     */
    public final LinkedHashMap<String, SpriteSequenceLoader> processors;

    /**
     * Raw crop values in percent of the source, kept before clamping; the -1 start makes the
     * constructor's first setCropRect call always differ, so activeCrop and cropUvBuffer are
     * built.
     */
    public float cropLeft = -1.0f;
    public float cropTop  = -1.0f;
    public float cropWidth  = -1.0f;
    public float cropHeight = -1.0f;

    /**
     * Set once by release and never reset; most setters and renderFrame return early once it is
     * true.
     */
    public boolean released = false;

    public boolean mirrored;
    public boolean enabled = true;
    /**
     * Three GL texture ids, indexed Y, U, V; created lazily by uploadPlanes and set to null by
     * release and rebuildPipeline so the next upload makes new ones.
     */
    public int[] textures = null;

    /**
     * Direct staging buffer for planes whose stride exceeds their width; it is reused across
     * frames and only replaced when a larger one is needed.
     */
    public ByteBuffer scratchBuffer = null;

    /**
     * Newest camera frame copied by handleFrame and consumed and disposed by renderFrame; while it
     * is non-null, further incoming frames are dropped.
     */
    public VideoFrameHolder pendingFrame = null;
    /**
     * Set by the first frame handleFrame accepts; until then renderFrame draws nothing and the
     * size getters return 0.
     */
    public boolean hasFrame = false;

    /**
     * Display region in percent of the view; setDisplayCrop writes the clamped right and bottom
     * edges into its width and height fields, and updateLayout scales these by the frame size.
     */
    public final ViewRect fullCrop;
    public ViewRect activeCrop = null;
    /**
     * Texture coordinates for the source crop, built by setCropRect and used whenever the frame is
     * drawn into the view.
     */
    public FloatBuffer cropUvBuffer = null;
    /**
     * Keeps the display crop exactly as last requested, after range clamping but without the edge
     * conversion applied to fullCrop.
     */
    public final ViewRect pendingCrop = new ViewRect(0.0f,0.0f,100.0f,100.0f);

    /**
     * Pixel rectangle inside the view where the video is drawn; recomputed by updateLayout, with
     * top-left origin.
     */
    public final Rect viewRect = new Rect();

    /**
     * Replaced on each layout by GlUtil.buildProjection from the mirror flag, the source aspect
     * and the viewRect aspect.
     */
    public float[] projectionMatrix = new float[16];
    /**
     * Flip-times-rotation matrix built in setSourceInfo; it turns frame texture coordinates into
     * upright ones for every draw.
     */
    public final float[] transformMatrix = new float[16];

    /**
     * Set by every setter that affects geometry; updateLayout clears it once viewRect and the
     * projection are rebuilt.
     */
    public boolean needsLayout = false;
    /**
     * Timestamp of the last frame-time check; checks run at most once per 800 ms.
     */
    public long lastBeautiCheckTime;
    public int frameWidth = 0;
    public int frameHeight = 0;
    /**
     * True when the video fills less than half of the frame in its tighter dimension; passed to
     * the beauty engine on each draw.
     */
    public boolean shrunkView = false;
    /**
     * Holds the shrunk result while autoAdjust is false, when shrunkView is forced off; it raises
     * the frame-time budget from 30 ms to 55 ms.
     */
    public boolean shrinkLatch = false;
    public int sourceWidth = 0;
    public int sourceHeight = 0;
    public int sourceRotation = 0;
    /**
     * One-shot capture request: readPixels posts the pixels and clears it, so one request yields
     * one capture.
     */
    public CallbackDispatcher pendingCapture = null;
    /**
     * One-shot task posted to the executor after the next frame render that reaches the end of
     * renderFrame.
     */
    public Runnable postRenderTask = null;
    /**
     * Requested capture size; 0 width means the rotated source size, and 0 height with a width
     * keeps the source aspect.
     */
    public int captureWidth = 0;
    public int captureHeight = 0;
    /**
     * Chooses the capture path; readPixels acts only when its flag matches this value, so only the
     * chosen path delivers the capture.
     */
    public boolean useGpuPath = true;
    /**
     * Mirror value that the processor transforms were last built with; renderFrame compares it to
     * mirrored for source 0.
     */
    public boolean flipOutput;
    public FaceDetector faceTracker = null;
    public final FaceMeshSource faceMeshSource = new FaceMeshSource();
    public BertyConfig bertyConfig = null;
    /**
     * Guards the swap of hyprfaceSource and the pendingFaceFrame, faceReady and nextFaceFrame
     * handoff between onFrame and renderFrame.
     */
    public final Object faceLock = new Object();
    /**
     * Volatile so onFrame can check it without the lock; the lock is then taken and the value
     * checked again before use.
     */
    public volatile FaceResultImpl hyprfaceSource = null;
    /**
     * Frame handed to the face tracker and accepted by it; disposed when replaced, when the source
     * changes or when face state is cleared.
     */
    public VideoFrameHolder pendingFaceFrame = null;
    public long lastFaceTime = 0L;
    public boolean faceReady = false;
    /**
     * Frame that renderFrame draws when no camera frame is pending; renderFrame claims the mesh
     * result for its timestamp, or discards it if a newer camera frame is present.
     */
    public volatile VideoFrameHolder nextFaceFrame = null;
    /**
     * Set as the face source's frame listener in updateFaceSource whenever the source changes to a
     * non-null one.
     */
    public final BitmapRecycleTask frameCallback = new BitmapRecycleTask(this, 20);
    public String stickerName = "";
    public String actionStickerName = "";
    /**
     * Transform given to processors when they draw into the view; rebuilt by updateTransforms from
     * viewRect.
     */
    public FrameTransform detectionResult = new FrameTransform();
    public Detector overlay = null;
    /**
     * Offscreen target for captures, resized to the capture size on each capture.
     */
    public TextureFramebuffer renderTarget = null;
    /**
     * When present and active, frames are rendered offscreen at source size and delivered to it;
     * the view then shows the offscreen texture.
     */
    public CaptureObserverProxy videoSink = null;
    public boolean sendingEnabled = true;
    public volatile boolean passthrough = false;
    public I420Converter i420Converter = null;
    /**
     * Source-sized offscreen target used while sending; its texture is both drawn to the view and
     * converted to I420.
     */
    public TextureFramebuffer secondaryTarget = null;
    public FrameTransform secondaryTransform = new FrameTransform();
    /**
     * avgFrameTime is a moving average of render time in milliseconds; the over-budget checks at
     * the end of renderFrame run only while autoAdjust is false.
     */
    public double avgFrameTime = 0.0D; public boolean autoAdjust = true;
    public int idleCount = 0;
    public int overBudgetCount = 0;
    /**
     * Quality step lowered by the frame-time checks, from 4 to 3 and then 2; its code is persisted
     * by applyBeautiLevel.
     */
    public int beautiLevel = 4;
    /**
     * Countdown of rendered frames; reaching zero forces one relayout, and updateLayout resets it
     * to 0.
     */
    public int framesToSkip = 0;

    /**
     * Fit mode passed to GlUtil.fitSize; updateLayout also fits with mode 2 as the reference for
     * top or bottom alignment.
     */
    public int scaleMode;
    /**
     * 1 is top, 2 is middle and 3 is bottom, as set by setVerticalAlign.
     */
    public int verticalAlign;

    /**
     * Only stores state and builds the starting geometry; textures and render targets are created
     * later on the GL thread by renderFrame and uploadPlanes. The engine starts with filter
     * "NONE".
     */
    public BeautyRenderer(MainActivity mainActivity, GLSurfaceView glSurfaceView, GlRenderer hostRenderer, int sourceType, boolean mirrored) {
        this.activity = mainActivity;
        this.host = hostRenderer;
        this.glView = glSurfaceView;
        this.sourceType = sourceType;
        this.scaleMode = 2;
        this.verticalAlign = 1;
        this.mirrored = mirrored;
        this.flipOutput = mirrored;
        this.beautyEngine = new FrameRenderer(hostRenderer, this, "NONE", null);
        this.processors = new LinkedHashMap<String, SpriteSequenceLoader>();
        this.fullCrop = new ViewRect(0.0f, 0.0f, Math.min(100.0f, 100.0f), Math.min(100.0f, 100.0f));
        // Because the crop fields start at -1, this call always builds activeCrop and cropUvBuffer
        // for the full frame.
        setCropRect(0.0f, 0.0f, 100.0f, 100.0f);
        Matrix.setIdentityM(this.projectionMatrix, 0);
        Matrix.setIdentityM(this.transformMatrix, 0);
    }

    public final synchronized void setCropRect(float f, float f2, float f3, float f4) {
        // The comparison uses the raw values stored before clamping, so repeating the same
        // request, even an out-of-range one, does nothing.
        if (f != this.cropLeft || f2 != this.cropTop || f3 != this.cropWidth || f4 != this.cropHeight) {
            this.cropLeft = f;
            this.cropTop = f2;
            this.cropWidth = f3;
            this.cropHeight = f4;
            // Clamping rules: a left or top outside 0..100 becomes 0, a negative size becomes 0,
            // and a size is cut so its far edge stays at 100; for example (30, 0, 90, 100) becomes
            // width 70.
            if (f < 0.0f || f > 100.0f) {
                f = 0.0f;
            }
            if (f2 < 0.0f || f2 > 100.0f) {
                f2 = 0.0f;
            }
            if (f3 < 0.0f) {
                f3 = 0.0f;
            }
            if (f + f3 > 100.0f) {
                f3 = 100.0f - f;
            }
            if (f4 < 0.0f) {
                f4 = 0.0f;
            }
            if (f2 + f4 > 100.0f) {
                f4 = 100.0f - f2;
            }
            this.activeCrop = new ViewRect(f, f2, f3, f4);
            // V is flipped because texture rows run bottom-up: for top 10 and height 50 the V
            // range is 0.4 to 0.9, while left 20 and width 60 give U 0.2 to 0.8.
            float f5 = f / 100.0f;
            float f6 = (100.0f - (f2 + f4)) / 100.0f;
            float f7 = (f + f3) / 100.0f;
            float f8 = (100.0f - f2) / 100.0f;
            // Vertex order is left-bottom, right-bottom, left-top, right-top, which is
            // triangle-strip order for a quad.
            this.cropUvBuffer = GlUtil.createFloatBuffer(new float[]{f5, f6, f7, f6, f5, f8, f7, f8});
            this.needsLayout = true;
        }
    }

    public final synchronized void setDisplayCrop(float f, float f2, float f3, float f4) {
        // The scale mode is read here and written back unchanged, so the final comparison in the
        // condition never differs.
        int i = this.scaleMode;
        ViewRect cropRect = this.fullCrop;
        // Sizes are clamped into 0..100; a left outside the range becomes 0, and a top outside the
        // range bottom-aligns the region, so y -1 with height 30 becomes 70.
        if (f3 < 0.0f) {
            f3 = 0.0f;
        }
        if (f3 > 100.0f) {
            f3 = 100.0f;
        }
        if (f4 < 0.0f) {
            f4 = 0.0f;
        }
        if (f4 > 100.0f) {
            f4 = 100.0f;
        }
        if (f < 0.0f || f > 100.0f) {
            f = 0.0f;
        }
        if (f2 < 0.0f || f2 > 100.0f) {
            f2 = 100.0f - f4;
        }
        float min = Math.min(100.0f, f + f3);
        float min2 = Math.min(100.0f, f2 + f4);
        // fullCrop keeps the far edges capped at 100, so left 80 with width 40 stores 100, not
        // 120; an unchanged request skips the relayout.
        if (cropRect == null || f != cropRect.x || f2 != cropRect.y || min != cropRect.width || min2 != cropRect.height || i != this.scaleMode) {
            ViewRect cropRect2 = this.pendingCrop;
            cropRect2.x = f;
            cropRect2.y = f2;
            cropRect2.width = f3;
            cropRect2.height = f4;
            cropRect.getClass();
            cropRect.x = f;
            cropRect.y = f2;
            cropRect.width = min;
            cropRect.height = min2;
            this.scaleMode = i;
            this.needsLayout = true;
        }
    }

    public final synchronized void setFrameSize(int i, int i2) {
        // View size in pixels; updateLayout turns the percent display crop into pixels with it.
        if (i != this.frameWidth || i2 != this.frameHeight) {
            this.frameWidth = i;
            this.frameHeight = i2;
            this.needsLayout = true;
        }
    }

    public final synchronized void setStickerName(String str) {
        // Ignored in passthrough; the stored name is what reloadSticker requeues later.
        if (!this.passthrough) {
            this.stickerName = str;
            loadSticker(str);
        }
    }

    public final void loadSticker(String str) {
        // Needs a face tracker: if none is set, it asks the activity to initialise camera sources,
        // which can set one through setFaceDetector, and drops the request if there is still none.
        // Loading itself runs as a PeerTask on the host's queue.
        if (!this.released) {
            if (this.faceTracker == null) {
                this.activity.initCameraSources();
                if (this.faceTracker == null) {
                    return;
                }
            }
            PeerTask PeerTask = new PeerTask(this, str);
            this.host.queueTask(PeerTask);
        }
    }

    public final synchronized void resetFrameState() {
    }

    public final synchronized void setBeautyParam(String str, String str2) {
        // A null name is ignored, and in passthrough the engine keeps the NONE filter that
        // refreshPassthrough set.
        if(this.released){
            return;
        }
        if (str == null) {
            return;
        }
        if (!this.passthrough) {
            this.beautyEngine.setFilter(str, str2);
        }
    }

    public final synchronized void setSourceInfo(int i, int i2, int i3) {
        // Only a change in size or rotation triggers a relayout and a new transform, so repeated
        // frames of the same format cost nothing here.
        if (!(i == this.sourceWidth && i2 == this.sourceHeight && i3 == this.sourceRotation)) {
            this.sourceWidth = i;
            this.sourceHeight = i2;
            this.sourceRotation = i3;
            this.needsLayout = true;
            // Column-major matrix mapping texture v to 1 - v, flipping the frame vertically.
            float[] fArr = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f};
            float[] fArr2 = new float[16];
            Matrix.setRotateM(fArr2, 0, (float) i3, 0.0f, 0.0f, 1.0f);
            // rotate around the texture centre
            fArr2[12] = fArr2[12] - ((fArr2[0] + fArr2[4]) * 0.5f);
            fArr2[13] = fArr2[13] - ((fArr2[1] + fArr2[5]) * 0.5f);
            fArr2[12] = fArr2[12] + 0.5f;
            fArr2[13] = fArr2[13] + 0.5f;
            // transformMatrix is flip times rotation; for 90 degrees the rotation part gets
            // translation (1, 0), which maps the centre (0.5, 0.5) back onto itself.
            Matrix.multiplyMM(this.transformMatrix, 0, fArr, 0, fArr2, 0);
            ImageUtils.logKeyValue("video" + this.sourceType, i + "x" + i2 + ", rotation: " + i3);

        }
    }

    public final void setVerticalAlign(String str) {
        // Unknown strings, and null, are ignored; a change also requests a render so the new
        // alignment shows without waiting for a new frame.
        if (str != null) {
            int i = 0;
            if (str.equalsIgnoreCase("top")) {
                i = 1;
            } else if (str.equalsIgnoreCase("middle")) {
                i = 2;
            } else if (!str.equalsIgnoreCase("bottom")) {
                return;
            } else {
                i = 3;
            }
            synchronized (this) {
                if (this.verticalAlign != i) {
                    this.verticalAlign = i;
                    this.needsLayout = true;
                    GlRenderer hostRenderer = this.host;
                    if (hostRenderer != null) {
                        hostRenderer.requestRender();
                    }
                }
            }
        }
    }

    public final synchronized void setEnabled(boolean z) {
        // On a change, the pending and face frames are dropped so a stale frame is not shown after
        // re-enabling, and a redraw is requested.
        if (this.enabled != z) {
            this.enabled = z;
            if (this.pendingFrame != null) {
                this.pendingFrame.dispose();
                this.pendingFrame = null;
            }
            clearFaceSource();
            if (this.host != null) {
                this.host.requestRender();
            }
        }
    }

    public final synchronized void refreshPassthrough() {
        if (!this.released) {
            boolean passthroughEnabled;
            // Only source 0 can enter passthrough: mode "off" forces it off, "all" forces it on,
            // and any other mode falls back to the configured default.
            if (this.sourceType == 0) {
                String mode = PassthroughConfig.getMode();
                passthroughEnabled = "off".equals(mode) ? false : "all".equals(mode) ? true : PassthroughConfig.isDefaultOn();
            } else {
                passthroughEnabled = false;
            }
            boolean changed = passthroughEnabled != this.passthrough;
            if (changed) {
                PassthroughConfig.load();
                PassthroughConfig.getMode();
                this.passthrough = passthroughEnabled;
                // Entering passthrough resets the filter to NONE and beauty mode to 0; a failure
                // there is swallowed so the sticker reloads below still run.
                if (passthroughEnabled) {
                    try {
                        FrameRenderer frameRenderer = this.beautyEngine;
                        if (frameRenderer != null) {
                            frameRenderer.setFilter("NONE", null);
                            this.beautyEngine.getBeautiRenderer().setBeautiMode(0);
                        }
                    } catch (Throwable th) {
                        th.toString();
                    }
                    reloadSticker("sticker");
                    reloadSticker("actionSticker");
                }
            }
            // Runs on every call, not only on a change, so the sending state always matches the
            // current passthrough and sendingEnabled values.
            updateSending();
            if (changed) {
                BridgeHolder.bridge.sendEvent("OnGpuPassthrough", String.valueOf(passthroughEnabled));
                BertyBridge.getInstance().onStateChanged();
            }
        }
    }

    public final void updateLayout() {
        Point b;
        int shift;
        synchronized (this) {
            if (this.needsLayout) {
                // left and top are rounded up to whole pixels
                this.viewRect.set((int) ((this.fullCrop.x * ((float) this.frameWidth) + 99.0f) / 100.0), (int) ((this.fullCrop.y * ((float) this.frameHeight) + 99.0f) / 100.0), (int) ((((float) this.frameWidth) * this.fullCrop.width) / 100.0), (int) ((((float) this.frameHeight) * this.fullCrop.height) / 100.0));
                // Aspect of the cropped source after rotation, with each side truncated to whole
                // pixels; a 1280x720 frame at 90 degrees with full crop gives 720 / 1280 = 0.5625.
                float width2 = (this.sourceRotation == 90 || this.sourceRotation == 270)
                        ? ((float) ((int) ((((float) this.sourceHeight) * this.activeCrop.width) / 100.0f))) / ((int) ((((float) this.sourceWidth) * this.activeCrop.height) / 100.0f))
                        : ((float) ((int) ((((float) this.sourceWidth) * this.activeCrop.width) / 100.0f))) / ((int) ((((float) this.sourceHeight) * this.activeCrop.height) / 100.0f));
                // Mode 2 or middle alignment just fits the video and centres it in the region.
                if (this.scaleMode == 2 || this.verticalAlign == 2) {
                    b = GlUtil.fitSize(this.scaleMode, width2, this.viewRect.width(), this.viewRect.height());
                    this.viewRect.inset((this.viewRect.width() - b.x) / 2, (this.viewRect.height() - b.y) / 2);
                } else {
                    // Otherwise a reference rectangle is fitted with mode 2 and the real one with
                    // scaleMode, both centred; shift is how far the real top sits below the
                    // reference top.
                    Rect rect = new Rect(this.viewRect);
                    b = GlUtil.fitSize(2, width2, rect.width(), rect.height());
                    rect.inset((rect.width() - b.x) / 2, (rect.height() - b.y) / 2);
                    b = GlUtil.fitSize(this.scaleMode, width2, this.viewRect.width(), this.viewRect.height());
                    this.viewRect.inset((this.viewRect.width() - b.x) / 2, (this.viewRect.height() - b.y) / 2);
                    shift = this.viewRect.top - rect.top;
                    // Both rectangles are centred, so the bottom gap matches the top gap to within
                    // a pixel; moving up by shift aligns the tops, and moving down by it aligns
                    // the bottoms.
                    if (shift > 0) {
                        if (this.verticalAlign == 1) {
                            this.viewRect.bottom -= shift;
                            this.viewRect.top -= shift;
                        } else {
                            this.viewRect.bottom += shift;
                            this.viewRect.top += shift;
                        }
                    }
                }
                this.projectionMatrix = GlUtil.buildProjection(this.projectionMatrix, this.mirrored, width2, ((float) this.viewRect.width()) / ((float) this.viewRect.height()));
                this.needsLayout = false;
                this.framesToSkip = 0;
                // For a 400x300 view area in a 1080x1920 frame the ratios are 0.37 and 0.16, so
                // the smaller one is below 0.5 and the view counts as shrunk.
                boolean shrunk = Math.min(((float) this.viewRect.width()) / ((float) this.frameWidth), ((float) this.viewRect.height()) / ((float) this.frameHeight)) < 0.5;
                this.shrunkView = shrunk;
                if (!this.autoAdjust) {
                    this.shrinkLatch = shrunk;
                    this.shrunkView = false;
                }
            }
        }
    }

    public final void updateFaceSource() {
        FaceResultImpl hfVar;
        // The tracker is used as a face source only for source 0 with the mesh enabled, outside
        // passthrough, and only when it is a FaceResultImpl.
        if (this.sourceType == 0 && this.faceMeshSource.isEnabled() && !this.passthrough && (this.faceTracker instanceof FaceResultImpl)) {
            hfVar = (FaceResultImpl) this.faceTracker;
        } else {
            hfVar = null;
        }
        // On a change of source, every held face frame is disposed under faceLock so frames from
        // the old source are never drawn with the new one.
        if (hfVar != this.hyprfaceSource) {
            if (hfVar != null) {
                hfVar.frameListener = this.frameCallback;
            }
            synchronized (this.faceLock) {
                this.hyprfaceSource = hfVar;
                if (this.pendingFaceFrame != null) {
                    this.pendingFaceFrame.dispose();
                    this.pendingFaceFrame = null;
                }
                this.faceReady = false;
                if (this.nextFaceFrame != null) {
                    this.nextFaceFrame.dispose();
                    this.nextFaceFrame = null;
                }
            }
        }
    }

    public final void uploadPlanes(int i, int i2, int[] iArr, ByteBuffer[] byteBufferArr) {
        // Plane sizes follow I420: chroma planes are half width and half height with integer
        // division, so a 641-wide frame has 320-wide chroma.
        int[] planeWidths = new int[3];
        planeWidths[0] = i;
        planeWidths[1] = i / 2;
        planeWidths[2] = i / 2;
        int[] planeHeights = new int[3];
        planeHeights[0] = i2;
        planeHeights[1] = i2 / 2;
        planeHeights[2] = i2 / 2;
        int stagingSize = 0;
        // Staging is needed only for planes whose stride exceeds their width; it is sized to the
        // largest tightly packed such plane, for example 640 * 480 = 307200 bytes for a 640x480 Y
        // plane with stride 704.
        for (int i3 = 0; i3 < 3; i3++) {
            if (iArr[i3] > planeWidths[i3]) {
                stagingSize = Math.max(stagingSize, planeWidths[i3] * planeHeights[i3]);
            }
        }
        if (stagingSize > 0) {
            if (this.scratchBuffer == null || this.scratchBuffer.capacity() < stagingSize) {
                this.scratchBuffer = ByteBuffer.allocateDirect(stagingSize);
            }
        }

        // Textures are made once; glTexImage2D below reallocates their storage on each upload, so
        // a change in frame size needs no new ids.
        if (this.textures == null) {
            this.textures = new int[3];
            for (int i4 = 0; i4 < 3; i4++) {
                // one luminance texture per plane, linear filtering, clamped edges
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                int texture = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                this.textures[i4] = texture;
            }
        }
        for (int i5 = 0; i5 < 3; i5++) {
            // Plane i is bound to texture unit i.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i5]);
            ByteBuffer byteBuffer;
            // Tightly packed planes upload straight from the frame buffer; padded ones go through
            // scratchBuffer.
            if (iArr[i5] == planeWidths[i5]) {
                byteBuffer = byteBufferArr[i5];
            } else {
                // strip the row padding before uploading
                YuvHelper.copyPlane(byteBufferArr[i5], iArr[i5], this.scratchBuffer, planeWidths[i5], planeWidths[i5], planeHeights[i5]);
                byteBuffer = this.scratchBuffer;
            }
            // GL_LUMINANCE stores one byte per texel, so each plane is a single-channel texture
            // that the engine samples per unit.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, planeWidths[i5], planeHeights[i5], 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        }
    }

    public final void addProcessor(String str, SpriteSequenceLoader processor) {
        // Ignored after release; the map lock keeps the put from racing the GL thread's iteration
        // in renderFrame.
        if (!this.released) {
            synchronized (this.processors) {
                syncProcessors();
                // LinkedHashMap keeps the first insertion position when a key is reused, so a
                // replacement draws in the same slot. The old processor is released, after its
                // load if it is still loading.
                SpriteSequenceLoader previous = this.processors.put(str, processor);
                if (previous != null) {
                    previous.requestRelease();
                }
            }
        }
    }

    public final float aspectRatio() {
        // Same aspect as in updateLayout; because the divisor is an int promoted to float, a zero
        // source height gives Infinity or NaN rather than an exception.
        return this.sourceRotation != 90 && this.sourceRotation != 270 ? ((float) ((int) ((((float) this.sourceWidth) * this.activeCrop.width) / 100.0f))) / ((int) ((((float) this.sourceHeight) * this.activeCrop.height) / 100.0f)) : ((float) ((int) ((((float) this.sourceHeight) * this.activeCrop.width) / 100.0f))) / ((int) ((((float) this.sourceWidth) * this.activeCrop.height) / 100.0f));
    }

    public final synchronized int getSourceHeight() {
        // Reports 0 until a frame has been accepted, even if a size was set earlier.
        if (!this.hasFrame) {
            return 0;
        }
        return this.sourceHeight;
    }

    public final synchronized int getSourceWidth() {
        if (!this.hasFrame) {
            return 0;
        }
        return this.sourceWidth;
    }

    public final void readPixels(int i, int i2, boolean z) {
        // Reads from whichever framebuffer is bound, which renderFrame has set to renderTarget,
        // starting at the origin with RGBA bytes packed into ints.
        CallbackDispatcher callbackDispatcher = this.pendingCapture;
        if (callbackDispatcher != null && z == this.useGpuPath && this.hasFrame) {
            Bridge pixelBuffer;
            try {
                pixelBuffer = new Bridge();
                int[] pixels = new int[i * i2];
                pixelBuffer.delegate = pixels;
                IntBuffer wrap = IntBuffer.wrap(pixels);
                wrap.position(0);
                GLES20.glReadPixels(0, 0, i, i2, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, wrap);
            } catch (Throwable th) {
                th.printStackTrace();
                return;
            }
            // The bitmap work is posted as a BitmapTask to the executor so the GL thread is not
            // held up, and the request is cleared only after posting.
            AppContainer.executor.post(new BitmapTask(pixelBuffer, i, i2, z, callbackDispatcher), null);
            this.pendingCapture = null;
        }
    }

    public final void syncProcessors() {
        synchronized (this.processors) {
        }
    }

    public final void updateSending() {
        // Sending is on only when it is enabled and passthrough is off.
        if (!this.sendingEnabled || this.passthrough) {
            notifySending(false);
        } else {
            notifySending(true);
        }
    }

    public final void reloadSticker(String str) {
        String str2;
        // Only "sticker" and "actionSticker" are accepted; each requeues its stored name. Unlike
        // loadSticker, this does not check for a face tracker or for release.
        if (str.equals("sticker")) {
            str2 = this.stickerName;
        } else if (!str.equals("actionSticker")) {
            return;
        } else {
            str2 = this.actionStickerName;
        }
        PeerTask PeerTask = new PeerTask(this, str2, str);
        this.host.queueTask(PeerTask);
    }

    public final void clearFaceSource() {
        // Drops the face source and disposes both handoff frames under faceLock; used when
        // toggling enabled and on release.
        synchronized (this.faceLock) {
            this.hyprfaceSource = null;
            if (this.pendingFaceFrame != null) {
                this.pendingFaceFrame.dispose();
                this.pendingFaceFrame = null;
            }
            this.faceReady = false;
            if (this.nextFaceFrame != null) {
                this.nextFaceFrame.dispose();
                this.nextFaceFrame = null;
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            // release is guarded by the released flag, so running it here after an explicit
            // release does nothing.
            release();
        } finally {
            super.finalize();
        }
    }

    public final synchronized void release() {
        // released is set first so renderFrame and the setters stop using the fields. The GL
        // objects are detached from the fields and passed to a ReleaseTask queued on the host.
        if (!this.released) {
            this.released = true;
            this.glView = null;
            if (this.pendingFrame != null) {
                this.pendingFrame.dispose();
                this.pendingFrame = null;
            }
            clearFaceSource();
            this.faceMeshSource.release();
            int[] iArr = this.textures;
            this.textures = null;
            FrameRenderer beautyRenderer = this.beautyEngine;
            this.beautyEngine = null;
            TextureFramebuffer textureFramebuffer = this.renderTarget;
            this.renderTarget = null;
            TextureFramebuffer textureFramebuffer2 = this.secondaryTarget;
            this.secondaryTarget = null;
            I420Converter i420Converter = this.i420Converter;
            this.i420Converter = null;
            this.host.queueTask(new ReleaseTask(this, iArr, beautyRenderer, textureFramebuffer, textureFramebuffer2, i420Converter));
        }
    }

    public final float[] computeTransform(int i, int i2, boolean z, int i3) {
        Rect rect = new Rect();
        rect.set(0, 0, i, i2);
        // Unlike aspectRatio, this uses the whole source with no crop, fits it into the capture
        // size with scaleMode and builds a projection for that size.
        float width = (i3 == 90 || i3 == 270) ? ((float) this.sourceHeight) / ((float) this.sourceWidth) : ((float) this.sourceWidth) / ((float) this.sourceHeight);
        Point b = GlUtil.fitSize(this.scaleMode, width, rect.width(), rect.height());
        rect.inset((rect.width() - b.x) / 2, (rect.height() - b.y) / 2);
        return GlUtil.buildProjection(null, z, width, ((float) rect.width()) / ((float) rect.height()));
    }

    public final synchronized void renderFrame() {
        // Both clocks are read before anything else so the averages and perf report cover the
        // whole render.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        if (this.released) {
            return;
        } else if (this.glView == null) {
            return;
        } else {
            if (this.enabled) {
                if (this.beautyEngine == null) {
                    return;
                }
                // Nothing is drawn before the first frame; a call without a new frame redraws the
                // textures already uploaded.
                if (this.hasFrame) {
                    updateFaceSource();
                    VideoFrameHolder videoFrameHolder = this.pendingFrame;
                    // With no camera frame pending and a face source active, the frame the face
                    // path handed back is drawn instead, and the mesh result for its timestamp is
                    // claimed.
                    boolean z4 = videoFrameHolder == null && this.hyprfaceSource != null;
                    if (z4) {
                        synchronized (this.faceLock) {
                            if (this.nextFaceFrame != null) {
                                videoFrameHolder = this.nextFaceFrame;
                                this.nextFaceFrame = null;
                                this.faceMeshSource.claimPair(videoFrameHolder.timestampNs);
                            } else {
                                z4 = false;
                            }
                        }
                    } else if (!(videoFrameHolder == null || this.hyprfaceSource == null)) {
                        synchronized (this.faceLock) {
                            if (this.nextFaceFrame != null && this.nextFaceFrame.timestampNs <= videoFrameHolder.timestampNs) {
                                this.nextFaceFrame.dispose();
                                this.nextFaceFrame = null;
                            }
                        }
                    }
                    boolean z5 = videoFrameHolder != null;
                    if (videoFrameHolder != null) {
                        setSourceInfo(videoFrameHolder.width, videoFrameHolder.height, videoFrameHolder.rotation);
                    }
                    // Until a size is known the frame cannot be laid out, so it is disposed and
                    // the render stops.
                    if (this.sourceWidth == 0 || this.sourceHeight == 0) {
                        if (videoFrameHolder != null) {
                            if (videoFrameHolder == this.pendingFrame) {
                                this.pendingFrame = null;
                            }
                            videoFrameHolder.dispose();
                            return;
                        }
                        return;
                    }
                    if (this.framesToSkip > 0) {
                        this.framesToSkip--;
                        if (this.framesToSkip == 0) {
                            this.needsLayout = true;
                        }
                    }
                    // Captured before updateLayout clears needsLayout, so the processor transforms
                    // are rebuilt for the same layout change.
                    boolean z2 = this.needsLayout;
                    long j;
                    FaceDetector faceDetector;
                    FaceResultImpl hfVar;
                    if (videoFrameHolder != null) {
                        if (this.faceTracker != null) {
                            // Frames taken from the face path were already given to the tracker in
                            // onFrame, so they are not processed twice.
                            if (!z4) {
                                this.faceTracker.processFrame(this, videoFrameHolder);
                            }
                            if (this.beautyEngine != null) {
                                faceDetector = this.faceTracker;
                                if (faceDetector instanceof FaceResultImpl) {
                                    hfVar = (FaceResultImpl) faceDetector;
                                    this.beautyEngine.getBeautiRenderer().setHyprfaceInfo(hfVar);
                                }
                            }
                        }
                        int[] strides = videoFrameHolder.strides;
                        ByteBuffer[] planes = videoFrameHolder.planes;
                        if (planes != null) {
                            // Planes are rewound so the upload reads each one from its first byte.
                            for (ByteBuffer plane : planes) {
                                plane.position(0);
                            }
                        }
                        uploadPlanes(videoFrameHolder.width, videoFrameHolder.height, strides, planes);
                        j = videoFrameHolder.timestampNs;
                        this.faceMeshSource.update(j, z4);
                        this.bertyConfig = BertyConfig.current();
                        // pendingFrame is cleared only when it is the frame just used, so drawing
                        // a face-path frame leaves a waiting camera frame in place.
                        if (videoFrameHolder == this.pendingFrame) {
                            this.pendingFrame = null;
                        }
                        videoFrameHolder.dispose();
                        try {
                            // If the engine throws, it is released and replaced by a new one built
                            // with the same current source; this recovery is repeated after every
                            // draw below.
                            this.beautyEngine.readbackForDetector(this.textures, this.transformMatrix, this.mirrored);
                        } catch (Throwable th2) {
                            this.beautyEngine.release();
                            this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                        }
                    } else {
                        j = 0;
                    }
                    updateLayout();
                    // Transforms are rebuilt on layout changes, and for source 0 also when
                    // mirroring changes without a layout change.
                    if (z2 || (this.sourceType == 0 && this.flipOutput != this.mirrored)) {
                        this.flipOutput = this.mirrored;
                        updateTransforms();
                    }
                    // GL viewports start at the bottom-left, so the view's y is the frame height
                    // minus viewRect.bottom; a 1920-high frame with bottom 1500 gives 420.
                    int i = this.frameHeight - this.viewRect.bottom;
                    if (this.renderTarget == null) {
                        this.renderTarget = new TextureFramebuffer(false);
                    }
                    if (this.pendingCapture != null) {
                        // Capture size: a 1280x720 frame at 90 degrees is 720x1280, and a
                        // requested width of 360 with height 0 gives 1280 * 360 / 720 = 640.
                        int i3 = this.sourceWidth;
                        int i4 = this.sourceHeight;
                        if (this.sourceRotation == 90 || this.sourceRotation == 270) {
                            i3 = this.sourceHeight;
                            i4 = this.sourceWidth;
                        }
                        int i5 = this.captureWidth;
                        int i6 = this.captureHeight;
                        if (i5 == 0) {
                            i5 = i3;
                            i6 = i4;
                        } else if (i6 == 0) {
                            // keep the aspect ratio when only the width is given
                            i6 = i4 * i5 / i3;
                        }
                        if (i5 > 0 && i6 > 0) {
                            i3 = i5;
                            i4 = i6;
                        }
                        this.renderTarget.resize(i3, i4);
                        this.renderTarget.bind();
                        // The non-GPU path draws the raw YUV readback only; the GPU path draws the
                        // beauty output with the capture projection and then the processors with a
                        // Y-flipped transform.
                        if (!this.useGpuPath) {
                            try {
                                this.beautyEngine.drawYuvReadback(this.textures, this.transformMatrix, this.mirrored, i3, i4);
                                readPixels(i3, i4, false);
                            } catch (Throwable th3) {
                                this.beautyEngine.release();
                                this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                            }
                        } else {
                            float[] fArr2;
                            try {
                                fArr2 = new float[16];
                                Matrix.multiplyMM(fArr2, 0, this.transformMatrix, 0, FrameRenderer.orthoMatrix, 0);
                                this.beautyEngine.drawFrame(this.textures, FrameRenderer.texCoordBuffer, fArr2, computeTransform(i3, i4, this.mirrored, this.sourceRotation), this.sourceWidth, this.sourceHeight, 0, 0, i3, i4, this.shrunkView);
                                buildFrameTransform(i3, i4, this.sourceRotation, this.flipOutput, true);
                                synchronized (this.processors) {
                                    for (SpriteSequenceLoader processor : this.processors.values()) {
                                        processor.renderTo(this.detectionResult, this.mirrored);
                                    }
                                }
                                readPixels(i3, i4, true);
                            } catch (Exception e5) {
                                this.beautyEngine.release();
                                this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                            }
                        }
                        this.renderTarget.unbind();
                    }
                    // Without an active sink, the frame is drawn straight into the view and the
                    // processors draw over it with the view transform, unmirrored.
                    if (this.videoSink == null || !this.videoSink.active) {
                        try {
                            this.beautyEngine.drawFrame(this.textures, this.cropUvBuffer, this.transformMatrix, this.projectionMatrix, this.sourceWidth, this.sourceHeight, this.viewRect.left, i, this.viewRect.width(), this.viewRect.height(), this.shrunkView);
                        } catch (Exception e6) {
                            this.beautyEngine.release();
                            this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                        }
                        if (this.detectionResult != null) {
                            synchronized (this.processors) {
                                if (!this.processors.isEmpty()) {
                                    for (SpriteSequenceLoader processor : this.processors.values()) {
                                        processor.renderTo(this.detectionResult, false);
                                    }
                                }
                            }
                        }
                    } else {
                        int i2 = this.sourceWidth;
                        int i6 = this.sourceHeight;
                        // j is non-zero only when a frame was uploaded in this call; otherwise the
                        // last offscreen texture is redrawn and nothing is delivered.
                        boolean newFrame = j != 0L;
                        if (newFrame) {
                            if (this.secondaryTarget == null) {
                                this.secondaryTarget = new TextureFramebuffer(false);
                            }
                            this.secondaryTarget.resize(i2, i6);
                            this.secondaryTarget.bind();
                            try {
                                // The offscreen pass uses no transform or projection, keeping the
                                // frame at source size and orientation; the processors use
                                // secondaryTransform for that space.
                                this.beautyEngine.drawFrame(this.textures, FrameRenderer.texCoordBuffer, null, null, this.sourceWidth, this.sourceHeight, 0, 0, i2, i6, false);
                                synchronized (this.processors) {
                                    Iterator<SpriteSequenceLoader> it = this.processors.values().iterator();
                                    while (it.hasNext()) {
                                        it.next().renderTo(this.secondaryTransform, false);
                                    }
                                }
                            } catch (Exception e2) {
                                this.beautyEngine.release();
                                this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                            }
                            this.secondaryTarget.unbind();
                        }
                        try {
                            if (this.secondaryTarget != null) {
                                // The offscreen result is drawn into the view through the same
                                // crop, transform and projection used on the direct path.
                                this.beautyEngine.drawRgb(this.secondaryTarget.texture, this.cropUvBuffer, this.transformMatrix, this.projectionMatrix, this.viewRect.left, i, this.viewRect.width(), this.viewRect.height());
                            }
                        } catch (Exception e7) {
                            this.beautyEngine.release();
                            this.beautyEngine = new FrameRenderer(this.host, this, this.beautyEngine.currentSource);
                        }
                        if (newFrame) {
                            if (this.i420Converter == null) {
                                this.i420Converter = new I420Converter();
                            }
                            JavaI420Buffer toI420 = this.i420Converter.toI420(this.secondaryTarget.texture, i2, i6);
                            if (toI420 != null) {
                                // The delivered frame carries the source rotation and timestamp,
                                // since the offscreen pass did not rotate it; it is released right
                                // after delivery.
                                VideoFrame videoFrame = new VideoFrame(toI420, this.sourceRotation, j);
                                this.videoSink.deliverFrame(videoFrame);
                                videoFrame.release();
                            }
                        }
                    }
                    syncProcessors();
                    // The task is cleared before posting so it runs only once.
                    if (this.postRenderTask != null) {
                        Runnable runnable = this.postRenderTask;
                        this.postRenderTask = null;
                        AppContainer.executor.post(runnable, null);
                    }
                    long elapsedRealtimeNanos2 = SystemClock.elapsedRealtimeNanos();
                    if (!this.autoAdjust) {
                        // The checks run only while beauty is on; otherwise the check time keeps
                        // moving so the first check after beauty starts waits a full 800 ms.
                        if (this.beautyEngine != null && this.beautyEngine.getBeautiRenderer().getBeautiMode() > 0) {
                            long elapsedRealtime2 = SystemClock.elapsedRealtime();
                            // exponential moving average of the frame time
                            this.avgFrameTime = (((double) (elapsedRealtime2 - elapsedRealtime)) * 0.09999999999999998d) + (this.avgFrameTime * 0.9d);
                            if (elapsedRealtime2 - this.lastBeautiCheckTime > 800) {
                                this.lastBeautiCheckTime = elapsedRealtime2;
                                double d = this.avgFrameTime;
                                // Each check above budget, 30 ms or 55 ms when shrinkLatch is set,
                                // adds one; after more than three, the level steps down and both
                                // counters reset.
                                if (d > (this.shrinkLatch ? 55.0d : 30.0d)) {
                                    this.overBudgetCount++;
                                }
                                PeerConnectionSession session;
                                if (this.overBudgetCount > 3) {
                                    this.idleCount = 0;
                                    this.overBudgetCount = 0;
                                    // Level 4 goes to 3 with lighter filter parameters; level 3
                                    // goes to 2 with beauty mode 0 and queues a CaptureFormatTask
                                    // with 640, 480 and 30. applyBeautiLevel sets autoAdjust to
                                    // true, which stops further checks.
                                    if (this.beautiLevel == 4) {
                                        this.beautiLevel = 3;
                                        setFilterParameter2(0.0075f, 0.075f, 2.0f, 0.8f);
                                        applyBeautiLevel(this.beautiLevel);
                                        this.autoAdjust = false;
                                        this.avgFrameTime = 0.0d;
                                    } else if (this.beautiLevel == 3) {
                                        this.beautiLevel = 2;
                                        setBeautiMode2(0);
                                        applyBeautiLevel(this.beautiLevel);
                                        session = this.activity.sessionWorker;
                                        if (session != null) {
                                            PeerConnectionSession.EXECUTOR.execute(new CaptureFormatTask(session, 640, 480, 30, 0));
                                        }
                                        updateSending();
                                    }
                                }
                                // Counts checks regardless of budget; after eleven, about 8.8 s,
                                // the current level is stored, autoAdjust is set and the same
                                // capture format is queued.
                                this.idleCount++;
                                if (this.idleCount > 10) {
                                    applyBeautiLevel(this.beautiLevel);
                                    session = this.activity.sessionWorker;
                                    if (session != null) {
                                        PeerConnectionSession.EXECUTOR.execute(new CaptureFormatTask(session, 640, 480, 30, 0));
                                    }
                                    updateSending();
                                }
                            }
                        } else {
                            this.lastBeautiCheckTime = SystemClock.elapsedRealtime();
                        }
                    }
                    if (this.sourceType == 0) {
                        // Render time in nanoseconds for this call; BertyPerf decides from it and
                        // the engine flags whether a report is due.
                        long j2 = elapsedRealtimeNanos2 - elapsedRealtimeNanos;
                        FrameRenderer frameRenderer = this.beautyEngine;
                        if (BertyPerf.onDraw(z5, j2, frameRenderer.textureChanged, frameRenderer.beautifiedLast, this.host.frameRate)) {
                            BertyPerf.report(this.beautyEngine.getBeautiRenderer().getBeautiMode(), AnchorConverter.levelCode(this.beautiLevel), this.autoAdjust, this.beautyEngine.currentSource.filterName, this.bertyConfig, this.sourceWidth, this.sourceHeight, this.host.frameRate);
                        }
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    public final void notifySending(boolean z) {
        // Without a sink nothing happens; if the sink is already in the requested state, only the
        // script notification is sent.
        if (this.videoSink == null) {
            return;
        }
        if (this.videoSink.active == z) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnSendingRenderedVideoChanged(" + z + ")", true);
            return;
        }
        // A TaskRunnable for the sink is posted and the sink's flag is set here, so later calls
        // see the new state right away.
        AppContainer.executor.post(new TaskRunnable(this.videoSink, z, 1), null);
        this.videoSink.setEnabled(z);
        BridgeHolder.bridge.evaluate("AndroidHandler.OnSendingRenderedVideoChanged(" + z + ")", true);
    }

    public final FrameTransform buildFrameTransform(int i, int i2, int i3, boolean z, boolean bl) {
        int i4 = this.sourceWidth;
        int i5 = this.sourceHeight;
        // With no source size, a default FrameTransform is returned.
        if (i4 == 0 || i5 == 0) {
            return new FrameTransform();
        }
        // For 90 and 270 the sides are swapped so scaling uses the upright size; 0 and 180 are
        // swapped with each other.
        if (i3 == 90 || i3 == 270) {
            int i6 = i4;
            i4 = i5;
            i5 = i6;
        }
        if (i3 == 0 || i3 == 180) {
            i3 = (i3 + 180) % 360;
        }
        // Aspect-fill: the axis with the smaller source-to-target ratio is left at 1 and the other
        // is stretched; 1280x720 into 640x640 gives 2 and 1.125, so scaleX is 1.78 and scaleY is
        // 1.
        float f = ((float) i4) * 1.0f / ((float) i);
        float f2 = ((float) i5) * 1.0f / ((float) i2);
        float scaleX;
        float scaleY;
        if (f < f2) {
            scaleY = f2 / f;
            scaleX = 1.0f;
        } else {
            scaleX = f / f2;
            scaleY = 1.0f;
        }
        // The mirror flag negates X and the bl flag negates Y, which renderFrame uses for the
        // capture and offscreen targets.
        if (z) {
            scaleX *= -1.0f;
        }
        if (bl) {
            scaleY *= -1.0f;
        }
        double radians = -i3 * Math.PI / 180.0;
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Translate to the centre, rotate by the negated angle and translate back, so the rotation
        // turns about (0.5, 0.5).
        Matrix3 matrix3 = new Matrix3(1.0f, 0.0f, 0.0f, 1.0f, 0.5f, 0.5f);
        matrix3.concat(new Matrix3(cos, sin, -sin, cos, 0.0f, 0.0f));
        matrix3.concat(new Matrix3(1.0f, 0.0f, 0.0f, 1.0f, -0.5f, -0.5f));
        // invert the rotation about the texture centre
        Matrix3 matrix32 = new Matrix3();
        matrix32.m00 = matrix3.m00;
        matrix32.m01 = matrix3.m01;
        matrix32.m02 = matrix3.m02;
        matrix32.m10 = matrix3.m10;
        matrix32.m11 = matrix3.m11;
        matrix32.m12 = matrix3.m12;
        matrix32.m20 = matrix3.m20;
        matrix32.m21 = matrix3.m21;
        matrix32.m22 = matrix3.m22;
        float a = MatrixMath.multiplyAdd(matrix32.m00, matrix32.m11, -matrix32.m01 * matrix32.m10);
        float a2 = MatrixMath.multiplyAdd(matrix32.m02, matrix32.m10, -matrix32.m00 * matrix32.m12);
        float a3 = MatrixMath.multiplyAdd(matrix32.m01, matrix32.m12, -matrix32.m02 * matrix32.m11);
        // invDet scales every term below; a rotation about a point is invertible for any angle.
        float invDet = 1.0f / MatrixMath.multiplyAdd(a, matrix32.m22, MatrixMath.multiplyAdd(a2, matrix32.m21, matrix32.m20 * a3));
        float a4 = MatrixMath.multiplyAdd(matrix32.m11, matrix32.m22, -matrix32.m21 * matrix32.m12) * invDet;
        float a5 = MatrixMath.multiplyAdd(matrix32.m21, matrix32.m02, -matrix32.m01 * matrix32.m22) * invDet;
        float a6 = MatrixMath.multiplyAdd(matrix32.m20, matrix32.m12, -matrix32.m10 * matrix32.m22) * invDet;
        float a7 = MatrixMath.multiplyAdd(matrix32.m00, matrix32.m22, -matrix32.m20 * matrix32.m02) * invDet;
        float a8 = MatrixMath.multiplyAdd(matrix32.m10, matrix32.m21, -matrix32.m20 * matrix32.m11) * invDet;
        float a9 = MatrixMath.multiplyAdd(matrix32.m20, matrix32.m01, -matrix32.m00 * matrix32.m21) * invDet;
        matrix32.m00 = a4;
        matrix32.m01 = a5;
        matrix32.m02 = a3 * invDet;
        matrix32.m10 = a6;
        matrix32.m11 = a7;
        matrix32.m12 = a2 * invDet;
        matrix32.m20 = a8;
        matrix32.m21 = a9;
        matrix32.m22 = invDet * a;
        // Doubling and subtracting the scale maps the unit range 0..1 onto -scale..scale.
        Matrix3 matrix33 = new Matrix3(scaleX * 2.0f, 0.0f, 0.0f, scaleY * 2.0f, -scaleX, -scaleY);
        matrix33.concat(matrix32);
        // The last factor scales by the reciprocal source size, negated in X with an X offset of
        // 1, linking the unit space to source pixels.
        matrix33.concat(new Matrix3(-1.0f / this.sourceWidth, 0.0f, 0.0f, 1.0f / this.sourceHeight, 1.0f, 0.0f));
        // embed the 3x3 result in a 4x4 transform
        FrameTransform frameTransform = new FrameTransform(0);
        frameTransform.m00 = matrix33.m00;
        frameTransform.m01 = matrix33.m01;
        frameTransform.m02 = 0.0f;
        // Translation terms go into the fourth column while the Z row and column stay identity, so
        // the 2D map passes depth through unchanged.
        frameTransform.m03 = matrix33.m02;
        frameTransform.m10 = matrix33.m10;
        frameTransform.m11 = matrix33.m11;
        frameTransform.m12 = 0.0f;
        frameTransform.m13 = matrix33.m12;
        frameTransform.m20 = 0.0f;
        frameTransform.m21 = 0.0f;
        frameTransform.m22 = 1.0f;
        frameTransform.m23 = 0.0f;
        frameTransform.m30 = matrix33.m20;
        frameTransform.m31 = matrix33.m21;
        frameTransform.m32 = 0.0f;
        frameTransform.m33 = matrix33.m22;
        frameTransform.update();
        return frameTransform;
    }

    public final synchronized void updateTransforms() {
        // The view transform uses the viewRect size, the source rotation and the mirror flag; the
        // offscreen one uses the source size with no rotation or mirror and a Y flip.
        this.detectionResult = buildFrameTransform(this.viewRect.width(), this.viewRect.height(), this.sourceRotation, this.flipOutput, false);
        this.secondaryTransform = buildFrameTransform(this.sourceWidth, this.sourceHeight, 0, false, true);
    }

    @Override
    public final void onFrame(VideoFrame videoFrame) {
        if (videoFrame != null) {
            // The face source is read once without the lock, then checked again under faceLock so
            // a swap in between makes the frame take the normal path.
            FaceResultImpl hfVar = this.hyprfaceSource;
            if (hfVar != null) {
                hfVar.onFrameArrived();
                synchronized (this.faceLock) {
                    if (this.hyprfaceSource == hfVar) {
                        boolean busy = hfVar.isBusy();
                        // A tracker busy for at least 1 s is treated as stalled: a held frame is
                        // marked ready and this frame goes to the normal path.
                        if (busy && SystemClock.elapsedRealtime() - hfVar.busySince >= 1000L) {
                            if (this.pendingFaceFrame != null) {
                                this.faceReady = true;
                            }
                        } else {
                            VideoFrameHolder previous = this.pendingFaceFrame;
                            if (previous != null) {
                                // While the tracker is busy with a held frame, this frame is
                                // dropped entirely, not even sent to handleFrame.
                                if (busy) {
                                    return;
                                }
                                previous.dispose();
                                this.pendingFaceFrame = null;
                                this.faceReady = false;
                            }
                            int frameRate = this.host.frameRate;
                            // Throttles the face path to the host rate with 25 ms slack: at 30
                            // fps, 1000 / 30 - 25 = 8 ms must pass, and frames arriving sooner are
                            // dropped. A rate of 0 disables the throttle.
                            if (frameRate > 0 && SystemClock.elapsedRealtime() - this.lastFaceTime < 1000L / frameRate - 25L) {
                                return;
                            }
                            VideoFrameHolder videoFrameHolder;
                            try {
                                videoFrameHolder = new VideoFrameHolder(videoFrame);
                            } catch (Throwable th) {
                                th.printStackTrace();
                                return;
                            }
                            videoFrameHolder.releaseFrame();
                            hfVar.processFrame(null, videoFrameHolder);
                            // A frame the tracker accepted under its timestamp is held for the
                            // handoff; otherwise it is disposed and falls through to handleFrame
                            // unless the tracker is busy.
                            if (hfVar.acceptedTimestamp == videoFrameHolder.timestampNs) {
                                this.pendingFaceFrame = videoFrameHolder;
                                this.lastFaceTime = SystemClock.elapsedRealtime();
                                return;
                            }
                            videoFrameHolder.dispose();
                            if (hfVar.isBusy()) {
                                return;
                            }
                        }
                    }
                }
            }
            handleFrame(videoFrame);
        }
    }

    public final synchronized void handleFrame(VideoFrame videoFrame) {
        if (!this.released) {
            if (this.glView != null) {
                if (this.enabled) {
                    this.hasFrame = true;
                    // At most one camera frame is buffered: while one is pending, new frames only
                    // request a render.
                    if (this.pendingFrame != null) {
                        this.host.requestRender();
                        return;
                    }
                    try {
                        VideoFrameHolder videoFrameHolder = new VideoFrameHolder(videoFrame);
                        // The holder is stored only for source types 0 and 1.
                        if (this.sourceType == 0) {
                            this.pendingFrame = videoFrameHolder;
                            this.host.requestRender();
                        } else if (this.sourceType == 1) {
                            this.pendingFrame = videoFrameHolder;
                            this.host.requestRender();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
        }
    }

    public final synchronized void rebuildPipeline() {
        // GL handles are dropped so renderFrame and uploadPlanes create new ones; the filter name
        // and parameters carry over to the new engine, starting from NONE when there is no engine.
        if (!this.released) {
            String str2 = null;
            this.textures = null;
            this.renderTarget = null;
            this.secondaryTarget = null;
            if (this.i420Converter != null) {
                this.i420Converter.recreate();
                this.i420Converter = null;
            }
            String str = "NONE";
            if (this.beautyEngine != null) {
                FilterSession source = this.beautyEngine.currentSource;
                str = source.filterName;
                str2 = source.filterParams;
                this.beautyEngine.release();
            }
            this.beautyEngine = new FrameRenderer(this.host, this, str, str2);
            synchronized (this.processors) {
                if (!this.processors.isEmpty()) {
                    // Each processor is rebuilt through EffectFactory with the current tracker and
                    // keeps its key and order; entries for which it returns null are dropped.
                    LinkedHashMap<String, SpriteSequenceLoader> linkedHashMap = new LinkedHashMap<>(this.processors);
                    this.processors.clear();
                    for (Map.Entry<String, SpriteSequenceLoader> entry : linkedHashMap.entrySet()) {
                        SpriteSequenceLoader recreated = EffectFactory.INSTANCE.recreate(entry.getValue(), this.faceTracker);
                        if (recreated != null) {
                            this.processors.put(entry.getKey(), recreated);
                        }
                    }
                }
            }
        }
    }

    public final synchronized void pauseProcessors() {
        // Both locks are held, the object lock and then the map lock, so pausing cannot overlap a
        // render or a map change.
        synchronized (this.processors) {
            for (SpriteSequenceLoader pause : this.processors.values()) {
                pause.pause();
            }
        }
    }

    public final synchronized void setCaptureTarget(CallbackDispatcher captureCallback, int i, int i2, boolean z) {
        // Arms a one-shot capture; the next render with a frame sizes renderTarget from these
        // values and readPixels clears the request.
        this.pendingCapture = captureCallback;
        this.captureWidth = i;
        this.captureHeight = i2;
        this.useGpuPath = z;
    }

    public final synchronized void setPostRenderTask(DeferredCall jobTask) {
        this.postRenderTask = jobTask;
    }

    public final synchronized void resumeProcessors() {
        synchronized (this.processors) {
            for (SpriteSequenceLoader resume : this.processors.values()) {
                resume.resume();
            }
        }
    }

    public final void applyBeautiLevel(int i) {
        // Persists the level code and tells the page through the bridge; setting autoAdjust to
        // true also stops the frame-time checks.
        AppPrefs.store.putInt(this.activity, "beauti1", AnchorConverter.levelCode(i));
        this.autoAdjust = true;
        BridgeHolder.bridge.evaluate("AndroidHandler.OnBeautiTypeUpdated(" + AnchorConverter.levelCode(i) + ")", false);
    }

    public final synchronized void setActionSticker(String str) {
        // The action name is stored for reloadSticker, and loading goes through the same
        // face-tracker check as stickers.
        if (!this.passthrough) {
            this.actionStickerName = str;
            loadSticker(str);
        }
    }

    public final synchronized void setFilterParameter2(float f, float f2, float f3, float f4) {
        if(this.released){
            return;
        }
        this.beautyEngine.getBeautiRenderer().setFilterParameter(f, f2, f3, f4);
    }

    public final synchronized void setBeautiMode2(final int i) {
        if(this.released){
            return;
        }
        // In passthrough only mode 0 is allowed; like stickers, it needs a face tracker and drops
        // the request when none can be set up.
        if (!this.passthrough || i == 0) {
            if (this.faceTracker == null) {
                this.activity.initCameraSources();
                if (this.faceTracker == null) {
                    return;
                }
            }
            this.beautyEngine.getBeautiRenderer().setBeautiMode(i);
        }
    }

    public final synchronized void setFaceDetector(FaceResultImpl hVar) {
        // The mesh source gets the same detector; renderFrame's updateFaceSource picks up the
        // change on its next frame.
        this.faceTracker = hVar;
        this.faceMeshSource.setFaceDetector(hVar);
    }

}
