/*
 * Keeps the last accepted position, size and update time for one LandmarkRegion.
 * FaceStickerRenderer.draw writes these fields, and getTrackerPoint and computeCorners read them.
 * REGIONS maps region names to their landmark choices.
 */
package app.animation;

import java.util.HashMap;

public final class LandmarkTracker {
    public final LandmarkRegion region;
    /**
     * Every region except the three MOUTH entries measures its size between landmarks 36 and 45,
     * while the mouth entries use 48 and 54. Regions whose first two indices match follow a single
     * landmark.
     */
    public static final HashMap REGIONS;
    /**
     * Time of the last accepted move, taken from SystemClock.elapsedRealtime in draw; 0 until the
     * first update.
     */
    public long lastTime;
    public int lastY;
    public int lastSize;
    public int lastX;
    
    public LandmarkTracker(final LandmarkRegion region) {
        this.lastSize = 0;
        this.lastX = 0;
        this.lastY = 0;
        this.region = region;
        this.lastTime = 0L;
    }

    static {
        (REGIONS = new HashMap()).put("FACE", new LandmarkRegion(29, 29, 36, 45, 1.4f));
        LandmarkTracker.REGIONS.put("EYE_RT", new LandmarkRegion(43, 44, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("EYE_RB", new LandmarkRegion(46, 47, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("EYE_LT", new LandmarkRegion(37, 38, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("EYE_LB", new LandmarkRegion(40, 41, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("NOSE", new LandmarkRegion(30, 30, 36, 45, 1.4f));
        LandmarkTracker.REGIONS.put("NOSE_B", new LandmarkRegion(33, 33, 36, 45, 1.4f));
        LandmarkTracker.REGIONS.put("NOSE_R", new LandmarkRegion(34, 35, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("NOSE_L", new LandmarkRegion(31, 32, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("MOUTH", new LandmarkRegion(61, 64, 48, 54, 1.0f));
        LandmarkTracker.REGIONS.put("MOUTH_T", new LandmarkRegion(51, 51, 48, 54, 1.0f));
        LandmarkTracker.REGIONS.put("MOUTH_B", new LandmarkRegion(57, 57, 48, 54, 1.0f));
        LandmarkTracker.REGIONS.put("CHIN", new LandmarkRegion(8, 8, 36, 45, 1.4f));
        LandmarkTracker.REGIONS.put("EYES_CENTER", new LandmarkRegion(27, 27, 36, 45, 1.4f));
        LandmarkTracker.REGIONS.put("EYEBROW_L", new LandmarkRegion(19, 19, 36, 45, 0.33f));
        LandmarkTracker.REGIONS.put("EYEBROW_R", new LandmarkRegion(24, 24, 36, 45, 0.33f));
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
