package face;

/** One face-detection request on a camera source: the page's mode and scale, and who gets the results. */
public final class FaceDetectSetting {
    public final int mode;
    public final float scale;
    public final Object callback;

    public FaceDetectSetting(int mode, float scale, Object callback) {
        this.mode = mode;
        this.scale = scale;
        this.callback = callback;
    }
}
