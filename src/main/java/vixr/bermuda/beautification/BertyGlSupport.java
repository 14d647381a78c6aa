/*
 * Decides whether the current GL context has an OpenGL ES 3 version string and renderable RG16F
 * and RGBA16F half-float framebuffers. check caches OK or UNSUPPORTED in sState. A result that
 * cannot be decided stays UNKNOWN and arms a limited retry, which onDrawFrame runs on later
 * frames. Per-feature pass failures are collected as bits, and the listener is told when the state
 * becomes final or a feature first fails. The probes issue GL calls, so check and onDrawFrame need
 * the thread that has the context current.
 */
package vixr.bermuda.beautification;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.bridge.ImageUtils;

public final class BertyGlSupport {

    private static final String TAG = "[BMD] BertyGlSupport";

    /**
     * Bit flags for markPassFailed and passFailed; they can be combined.
     */
    public static final int FEATURE_MORPH = 0x1;

    public static final int FEATURE_MAKEUP = 0x2;

    public static final int FEATURE_SOFTLIGHT = 0x4;

    /**
     * Values of sState; only OK and UNSUPPORTED are final.
     */
    public static final int UNKNOWN = 0;

    public static final int OK = 1;

    public static final int UNSUPPORTED = 2;

    public static final String REASON_NO_ES3 = "no_es3";

    public static final String REASON_NO_HALF_FLOAT = "no_half_float";

    /**
     * Probe textures are this many pixels square and are allocated without pixel data.
     */
    private static final int PROBE_SIZE = 4;

    /**
     * Bounds drainErrors so it ends even if errors keep being reported.
     */
    private static final int MAX_ERROR_DRAIN = 16;

    /**
     * After the first UNKNOWN result, onDrawFrame retries check at most this many times.
     */
    private static final int MAX_DRAW_RECHECKS = 3;

    /**
     * Read and written only while holding the class lock.
     */
    private static int sDrawRechecks;

    private static volatile int sState = UNKNOWN;

    private static volatile String sUnsupportedReason = null;

    private static volatile Runnable sListener = null;

    private static volatile boolean sRecheckPending = false;

    private static volatile int sFailedFeatures = 0;

    private BertyGlSupport() {
    }

    /**
     * Records a failure once per feature, then logs and notifies outside the lock. It returns
     * early if any bit of feature is already set, so with 0x1 recorded, feature 0x3 neither logs
     * nor adds 0x2.
     */
    public static void markPassFailed(int feature, String pass, String reason) {
        synchronized (BertyGlSupport.class) {
            if ((sFailedFeatures & feature) != 0) {
                return;
            }
            sFailedFeatures |= feature;
        }
        ImageUtils.logMessage(TAG, "pass failed. pass: " + pass + ", reason: " + reason);
        notifyListener();
    }

    public static boolean passFailed(int feature) {
        return (sFailedFeatures & feature) != 0;
    }

    /**
     * Double-checked: the unlocked test skips the work once the state is decided, and the locked
     * test keeps judge from running twice. In a context that always gives UNKNOWN, judge runs on
     * the first call and on three draw rechecks; after that sDrawRechecks is 3 and no further
     * recheck is armed.
     */
    public static void check() {
        if (sState != UNKNOWN) {
            return;
        }
        synchronized (BertyGlSupport.class) {
            if (sState != UNKNOWN) {
                return;
            }
            int result = judge();
            if (result == UNKNOWN) {
                sRecheckPending = sDrawRechecks < MAX_DRAW_RECHECKS;
                return;
            }
            sState = result;
            sRecheckPending = false;
        }
        // Reached only when the state has become final, and runs outside the lock.
        notifyListener();
    }

    /**
     * Clears the flag and counts the attempt before calling check, so check decides whether to arm
     * another retry.
     */
    public static void onDrawFrame() {
        if (!sRecheckPending) {
            return;
        }
        synchronized (BertyGlSupport.class) {
            if (!sRecheckPending) {
                return;
            }
            sRecheckPending = false;
            sDrawRechecks++;
        }
        check();
    }

    /**
     * Allocates a half-float texture of the given format with no pixels; an upload error or an
     * incomplete framebuffer returns false. It changes the texture and framebuffer bindings and
     * leaves them for the caller to restore.
     */
    private static boolean isRenderable(int texture, int fbo, int internalFormat, int format) {
        if (texture == 0 || fbo == 0) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, PROBE_SIZE, PROBE_SIZE, 0, format, GLES30.GL_HALF_FLOAT, null);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        return GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    private static void drainErrors() {
        for (int i = 0; i < MAX_ERROR_DRAIN; i++) {
            if (GLES20.glGetError() == GLES20.GL_NO_ERROR) {
                break;
            }
        }
    }

    /**
     * Errors are drained first so a stale error is not blamed on the probe upload, and drained
     * again at the end so probe errors do not reach later checks. The current bindings are
     * restored and the probe objects deleted even if a probe throws. RGBA16F is probed only if
     * RG16F passes.
     */
    private static boolean probeHalfFloatTargets() {
        drainErrors();
        int[] framebuffer = new int[1];
        int[] texture = new int[2];
        int[] binding = new int[2];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, binding, 0);
        GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, binding, 1);
        try {
            GLES20.glGenTextures(2, texture, 0);
            GLES20.glGenFramebuffers(1, framebuffer, 0);
            return isRenderable(texture[0], framebuffer[0], GLES30.GL_RG16F, GLES30.GL_RG)
                    && isRenderable(texture[1], framebuffer[0], GLES30.GL_RGBA16F, GLES20.GL_RGBA);
        } finally {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, binding[0]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, binding[1]);
            if (framebuffer[0] != 0) {
                GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            }
            if (texture[0] != 0 || texture[1] != 0) {
                GLES20.glDeleteTextures(2, texture, 0);
            }
            drainErrors();
        }
    }

    /**
     * A null version or any exception returns UNKNOWN so check can retry. A version beginning
     * 'OpenGL ES 3.2' passes the prefix test, and one beginning 'OpenGL ES 2.0' gives no_es3.
     */
    private static int judge() {
        try {
            String version = GLES20.glGetString(GLES20.GL_VERSION);
            if (version == null) {
                return UNKNOWN;
            }
            if (!version.startsWith("OpenGL ES 3")) {
                sUnsupportedReason = REASON_NO_ES3;
                return UNSUPPORTED;
            }
            if (!probeHalfFloatTargets()) {
                sUnsupportedReason = REASON_NO_HALF_FLOAT;
                return UNSUPPORTED;
            }
            return OK;
        } catch (Throwable e) {
            return UNKNOWN;
        }
    }

    /**
     * Listener exceptions are swallowed, so they cannot break check or a pass that is reporting
     * its failure.
     */
    private static void notifyListener() {
        Runnable listener = sListener;
        if (listener == null) {
            return;
        }
        try {
            listener.run();
        } catch (Throwable ignored) {
        }
    }

    public static void setListener(Runnable listener) {
        sListener = listener;
    }

    public static int state() {
        return sState;
    }

    /**
     * Null unless the state is UNSUPPORTED.
     */
    public static String unsupportedReason() {
        return sState == UNSUPPORTED ? sUnsupportedReason : null;
    }
}
