/*
 * Runs one still-image detection request. The constructor captures the detector, request id, start
 * time, callback, scores JSON, image path and threshold. run() picks the detector type by mode,
 * turns the JSON into per-id scores with parseScores, decodes a square bitmap from the path, and
 * passes everything to the detector's detectScaled. Failures end in Detector.notifyListener with
 * null results.
 */
package app.detect;

import android.graphics.Bitmap;

import app.bridge.ImageUtils;


public final class DetectionTask implements Runnable {
    public final int mode;
    public final int requestId;
    public final long startTimeNs;
    public final Detector detector;
    public final String json;
    public final String imagePath;
    public final DetectionCallback listener;
    public final float threshold;
    public final boolean withBitmap;

    public DetectionTask(Detector detector, int requestId, long startTime, boolean withBitmap, DetectionCallback listener, String json, String imagePath, float threshold, int mode) {
        this.mode = mode;
        this.detector = detector;
        this.requestId = requestId;
        this.startTimeNs = startTime;
        this.withBitmap = withBitmap;
        this.listener = listener;
        this.json = json;
        this.imagePath = imagePath;
        this.threshold = threshold;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // Mode 0 treats the detector as a TfLiteNudityDetector and decodes at 300 by 300; any
        // other mode treats it as a TfLiteYoloNudityDetector at 320 by 320. The cast comes before
        // the try, so a mode that does not match the detector's class throws ClassCastException
        // out of run() with no callback.
        switch (this.mode) {
            case 0: {
                TfLiteNudityDetector nudityDetector = (TfLiteNudityDetector) this.detector;
                int requestId = this.requestId;
                long startTime = this.startTimeNs;
                boolean withBitmap = this.withBitmap;
                DetectionCallback listener = this.listener;
                String json = this.json;
                String imagePath = this.imagePath;
                float threshold = this.threshold;
                try {
                    // A detector without an interpreter still answers: the listener gets null
                    // results, so the request still gets a callback.
                    if (nudityDetector.interpreter == null) {
                        Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                        return;
                    }
                    // A null or unparsable JSON yields null scores, which are passed on to
                    // detectScaled unchanged.
                    float[] scores = nudityDetector.parseScores(json);
                    bitmap = ImageUtils.decodeScaledBitmap(300, 300, imagePath);
                    if (bitmap == null) {
                        Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                        return;
                    }
                    nudityDetector.detectScaled(requestId, bitmap, startTime, threshold, scores, withBitmap, listener);
                    // Recycled as soon as detectScaled returns, so nothing may keep using this
                    // bitmap afterwards.
                    bitmap.recycle();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                    return;
                }
            }
            // Same steps as mode 0; only the detector type and the 320 by 320 decode size differ.
            default: {
                TfLiteYoloNudityDetector yoloDetector = (TfLiteYoloNudityDetector) this.detector;
                int requestId = this.requestId;
                long startTime = this.startTimeNs;
                boolean withBitmap = this.withBitmap;
                DetectionCallback listener = this.listener;
                String json = this.json;
                String imagePath = this.imagePath;
                float threshold = this.threshold;
                try {
                    if (yoloDetector.interpreter == null) {
                        Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                        return;
                    }
                    float[] scores = yoloDetector.parseScores(json);
                    bitmap = ImageUtils.decodeScaledBitmap(320, 320, imagePath);
                    if (bitmap == null) {
                        Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                        return;
                    }
                    yoloDetector.detectScaled(requestId, bitmap, startTime, threshold, scores, withBitmap, listener);
                    bitmap.recycle();
                    return;
                } catch (Throwable th) {
                    th.printStackTrace();
                    Detector.notifyListener(requestId, null, null, startTime, withBitmap, listener);
                    return;
                }
            }
        }
    }
}
