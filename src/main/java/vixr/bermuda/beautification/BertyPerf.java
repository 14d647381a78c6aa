package vixr.bermuda.beautification;

import org.json.JSONObject;

import app.bridge.ImageUtils;

/**
 * Measures the draw time of the local camera while face effects or beauty run, and reports the
 * average once per REPORT_FRAMES drawn frames.
 */
public final class BertyPerf {
    private static final String TAG = "[BMD] BertyPerf";
    public static final int REPORT_FRAMES = 300;

    private static int sFrames = 0;
    private static long sTotalNanos = 0L;
    private static long sMaxNanos = 0L;
    private static int sEffectFrames = 0;
    private static int sBeautyFrames = 0;
    private static long sLastAverageNanos = 0L;
    private static long sLastMaxNanos = 0L;
    private static int sLastEffectFrames = 0;
    private static int sLastBeautyFrames = 0;

    private BertyPerf() {
    }

    /**
     * Counts one drawn frame that had new camera data. Returns true once enough frames were
     * counted for a report, and starts counting anew.
     */
    public static synchronized boolean onDraw(boolean newFrame, long frameNanos, boolean textureChanged, boolean beautified, int frameRate) {
        if (!newFrame) {
            return false;
        }
        sFrames++;
        sTotalNanos += frameNanos;
        sMaxNanos = Math.max(sMaxNanos, frameNanos);
        if (textureChanged) {
            sEffectFrames++;
        }
        if (beautified) {
            sBeautyFrames++;
        }
        if (sFrames < REPORT_FRAMES) {
            return false;
        }
        sLastAverageNanos = sTotalNanos / sFrames;
        sLastMaxNanos = sMaxNanos;
        sLastEffectFrames = sEffectFrames;
        sLastBeautyFrames = sBeautyFrames;
        sFrames = 0;
        sTotalNanos = 0L;
        sMaxNanos = 0L;
        sEffectFrames = 0;
        sBeautyFrames = 0;
        return sLastEffectFrames > 0 || sLastBeautyFrames > 0;
    }

    public static void report(int beautiMode, int level, boolean autoAdjust, String filterName, BertyConfig config, int width, int height, int frameRate) {
        try {
            JSONObject json = new JSONObject();
            synchronized (BertyPerf.class) {
                json.put("avgMs", sLastAverageNanos / 1.0e6);
                json.put("maxMs", sLastMaxNanos / 1.0e6);
                json.put("effectFrames", sLastEffectFrames);
                json.put("beautyFrames", sLastBeautyFrames);
            }
            json.put("frames", REPORT_FRAMES);
            json.put("beautiMode", beautiMode);
            json.put("level", level);
            json.put("autoAdjust", autoAdjust);
            json.put("filter", filterName);
            json.put("morph", config != null && config.hasMorph());
            json.put("makeup", config != null && config.hasMakeup());
            json.put("softlight", config != null && config.hasSoftlight());
            json.put("width", width);
            json.put("height", height);
            json.put("fps", frameRate);
            ImageUtils.logMessage(TAG, json.toString());
        } catch (Throwable ignored) {
        }
    }
}
