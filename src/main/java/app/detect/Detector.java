/*
 * Base class for on-device detectors. Its constructor sizes a direct input buffer and pixel array
 * from the model input shape, then starts a worker HandlerThread whose first job loads the native
 * library. deliverResult passes result lists and an optional snapshot bitmap to a callback, and
 * recordTiming accumulates run times. Once enough runs are counted, reportLatency stores the
 * average in preferences and may send a JSON latency report to the web page. Static fields hold
 * values copied into that report.
 */
package app.detect;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.bridge.AppPrefs;
import app.bridge.PreferenceFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;



import org.json.JSONArray;
import org.json.JSONObject;

import ui.BridgeHolder;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public abstract class Detector {
    public static volatile int holdBoots = 0;
    public static Future initFuture = null;
    /**
     * Set by the mode 0 ModelLoadTask after the JNI library loads, so later detectors skip loading
     * it.
     */
    public static boolean nativeLoaded = false;
    public static volatile int rcSource = 0;
    public static volatile String selectionMode = "score";
    /**
     * Boundary bounds in milliseconds that reportLatency compares against avgMs.
     */
    public static int thresholdUp = 160;
    public static int thresholdYolo = 400;
    public int avgMs;
    /**
     * Holds one byte per channel per pixel; deliverResult reads it back as RGB.
     */
    public final ByteBuffer inputBuffer;
    public final int[] inputShape;
    public float[] lastScores;
    public long startTimeNs;
    public int detectionCount;
    public Runnable initTask;
    public final Handler handler;
    public long totalMs;
    public long totalSteadyMs;
    public int steadyCount;
    public long totalRunMs;
    public int avgSteadyMs;
    public int avgRunMs;
    public volatile boolean ready;
    public boolean busy;
    public boolean needsBitmap;
    public final String modelName;
    public DetectionCallback listener;
    public boolean reported;
    public static int minCount = 20;
    public static int sampleCount = 5;
    public int slotCount;
    public int status;
    public float defaultScore;
    public Bitmap lastBitmap;
    public final int[] pixels;
    /**
     * Set after a non-empty delivery, so the next empty list is passed on once.
     */
    public boolean hasPendingResult;
    public HandlerThread workerThread;

    public Detector(String modelName, String threadName, int[] inputShape) {
        this.status = 0;
        this.busy = false;
        this.slotCount = 0;
        this.defaultScore = 0.0f;
        new ArrayList();
        this.initTask = null;
        this.listener = null;
        this.needsBitmap = false;
        this.hasPendingResult = false;
        this.lastBitmap = null;
        this.startTimeNs = 0;
        this.detectionCount = 0;
        this.avgMs = 0;
        this.totalMs = 0;
        this.totalSteadyMs = 0;
        this.steadyCount = 0;
        this.avgSteadyMs = 0;
        this.totalRunMs = 0;
        this.avgRunMs = 0;
        this.ready = false;
        this.reported = false;
        this.lastScores = null;
        // Index 1 is height, 2 is width and 3 is channels; index 0 is not read. A shape of {1,
        // 300, 300, 3} gives a 270000-byte buffer and 90000 pixels.
        int width = inputShape[2];
        int height = inputShape[1];
        int channels = inputShape[3];
        this.modelName = modelName;
        this.inputShape = inputShape;
        int pixelCount = width * height;
        this.inputBuffer = ByteBuffer.allocateDirect(channels * pixelCount);
        this.inputBuffer.order(ByteOrder.nativeOrder());
        // The handler posts to this detector's own thread, starting with the mode 0 ModelLoadTask.
        this.workerThread = new HandlerThread(threadName);
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
        this.initTask = new ModelLoadTask(this, 0);
        this.handler.post(this.initTask);
        this.pixels = new int[pixelCount];
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime() in milliseconds. The bitmap is passed
     * only when withBitmap is set; callback exceptions are printed and swallowed.
     */
    public static void notifyListener(int requestId, ArrayList results, Bitmap bitmap, long startTime, boolean withBitmap, DetectionCallback detectionCallback) {
        if (detectionCallback != null) {
            try {
                int elapsedRealtime = (int) (SystemClock.elapsedRealtime() - startTime);
                if (withBitmap) {
                    detectionCallback.onResults(requestId, results, elapsedRealtime, bitmap);
                } else {
                    detectionCallback.onResults(requestId, results, elapsedRealtime, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public abstract void detect(int[] frame, int width, int height, long startTime, DetectionCallback callback);

    /**
     * Returns at once for a null callback. Non-empty lists always reach the callback, but an empty
     * list does only right after a non-empty one, so results A, empty, empty give two callbacks.
     */
    public final void deliverResult(int requestId, ArrayList list, ByteBuffer tensor, long inputTimestamp, DetectionCallback detectionCallback) {
        Bitmap bitmap;
        int[] pixels = this.pixels;
        if (detectionCallback == null) {
            return;
        }
        if (list.size() != 0) {
            Bitmap snapshot = null;
            // One setting of needsBitmap yields at most one snapshot, built only for this
            // detector's own listener; the flag clears even when building fails.
            if (detectionCallback != this.listener || !this.needsBitmap) {
                bitmap = null;
            } else {
                // Three bytes are read per pixel, so the input must have three one-byte channels;
                // width and height come from inputShape[2] and [1].
                try {
                    ((Buffer) tensor).rewind();
                    // Rebuild opaque ARGB pixels from the RGB bytes of the input tensor.
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = (tensor.get() << 16) & 16711680 | -16777216 | ((tensor.get() << 8) & 65280) | (tensor.get() & 255);
                    }
                    int[] shape = this.inputShape;
                    snapshot = Bitmap.createBitmap(pixels, shape[2], shape[1], Bitmap.Config.ARGB_8888);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.needsBitmap = false;
                bitmap = snapshot;
            }
            try {
                detectionCallback.onResults(requestId, list, (int) (SystemClock.elapsedRealtime() - inputTimestamp), bitmap);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The snapshot stays as lastBitmap until a newer one replaces it, and is then
            // recycled.
            if (bitmap != null) {
                if (this.lastBitmap != null) {
                    this.lastBitmap.recycle();
                }
                this.lastBitmap = bitmap;
            }
            this.hasPendingResult = true;
        } else if (this.hasPendingResult) {
            try {
                detectionCallback.onResults(requestId, list, (int) (SystemClock.elapsedRealtime() - inputTimestamp), null);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            this.hasPendingResult = false;
        }
    }

    /**
     * A first pass finds the largest id among entries that have both id and score. The array gets
     * that id plus one slots, filled with defaultScore, and a second pass writes the scores.
     * Example: [{"id":2,"score":0.7},{"id":0,"score":0.1}] gives [0.1, defaultScore, 0.7]. Null
     * input, an empty array, no usable id or a parse error return null.
     */
    public final float[] parseScores(String scoresJson) {
        if (scoresJson == null) {
            return null;
        }
        try {
            JSONArray entries = new JSONArray(scoresJson);
            if (entries.length() <= 0) {
                entries.length();
                return null;
            }
            int maxId = -1;
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.has("id") && entry.has("score")) {
                    int id = entry.getInt("id");
                    if (maxId < id) {
                        maxId = id;
                    }
                }
            }
            if (maxId < 0) {
                return null;
            }
            int slots = maxId + 1;
            float[] scores = new float[slots];
            Arrays.fill(scores, this.defaultScore);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.has("id")) {
                    int id = entry.getInt("id");
                    // Negative ids and entries without a score are skipped.
                    if (id >= 0 && entry.has("score")) {
                        scores[id] = (float) entry.getDouble("score");
                    }
                }
            }
            return scores;
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public abstract void release();

    @Override
    public final void finalize() throws Throwable {
        try {
            release();
        } finally {
            super.finalize();
        }
    }

    public abstract boolean isReady();

    public abstract void runAsync(int requestId, String scoresJson, float threshold, String imagePath, boolean withBitmap, DetectionCallback resultListener);

    public abstract void warmUp();

    // The first two runs are left out of the steady averages.
    public final void recordTiming(long elapsedMs, long runMs) {
        // The steady averages divide by steadyCount, so avgRunMs covers only steady runs. Example:
        // elapsed 100, 80, 60 gives avgMs 80 and avgSteadyMs 60; division truncates.
        this.totalMs += elapsedMs;
        this.detectionCount++;
        this.avgMs = (int) (this.totalMs / ((long) this.detectionCount));
        if (this.detectionCount > 2) {
            this.totalSteadyMs += elapsedMs;
            this.steadyCount++;
            this.avgSteadyMs = (int) (this.totalSteadyMs / ((long) this.steadyCount));
            this.totalRunMs += runMs;
            this.avgRunMs = (int) (this.totalRunMs / ((long) this.steadyCount));
        }
    }

    public abstract boolean hasPending();

    /**
     * Reports at most once per detector, after minCount detections and only when there is an
     * analytics session. reported is set before sampling, so a sampled-out run is never retried;
     * busy is cleared on every call.
     */
    public void reportLatency() {
        boolean boundary;
        if (!this.reported && this.detectionCount >= minCount) {
            MainActivity mainActivity = MyApplication.mainActivity;
            if (mainActivity != null && mainActivity.analyticsSession != null) {
                PreferenceFactory preferenceFactory = AppPrefs.preferences;
                String prevModel = null;
                // Read before being overwritten, so the report carries the previous entry. The
                // stored value names the analytics session's model, while the report names this
                // detector's modelName.
                String previous = preferenceFactory.getString(null, "object_detector_average_detection_time", null, false);
                preferenceFactory.putString("object_detector_average_detection_time", "modelName:" + mainActivity.analyticsSession.modelName + ",detectionTime:" + this.avgMs);
                this.reported = true;
                String name = this.modelName;
                try {
                    // Example: "old" at 150 ms or a yolo name at 450 ms is a boundary case; "old"
                    // at 200 ms is not.
                    if (("old".equals(name) && this.avgMs <= thresholdUp) || (name != null && name.contains("yolo") && this.avgMs > thresholdYolo)) {
                        boundary = true;
                    } else {
                        boundary = false;
                    }
                    // Boundary cases are always reported, others only for about one run in ten.
                    if (boundary || !(Math.random() >= 0.1d)) {
                        int prevAvgMs = -1;
                        if (previous != null) {
                            try {
                                // A stored "modelName:old,detectionTime:150" yields prevModel
                                // "old" and prevAvgMs 150; a malformed value leaves prevAvgMs at
                                // -1.
                                String[] parts = previous.split(",");
                                prevModel = parts[0].split(":")[1];
                                prevAvgMs = Integer.parseInt(parts[1].split(":")[1]);
                            } catch (Exception unused) {
                                prevAvgMs = -1;
                            }
                        }
                        JSONObject report = new JSONObject();
                        report.put("model", name);
                        report.put("avgMs", this.avgMs);
                        report.put("steadyAvgMs", this.avgSteadyMs);
                        report.put("runAvgMs", this.avgRunMs);
                        report.put("count", this.detectionCount);
                        report.put("deviceModel", Build.MODEL);
                        report.put("singleCoreScore", -1);
                        report.put("selectionMode", selectionMode);
                        report.put("boundary", boundary);
                        report.put("prevModel", prevModel != null ? prevModel : JSONObject.NULL);
                        report.put("prevAvgMs", prevAvgMs);
                        report.put("holdBoots", holdBoots);
                        report.put("thresholdUp", thresholdUp);
                        report.put("rcSource", rcSource);
                        String json = report.toString();
                        // The report is inlined as a JavaScript object literal, and the script
                        // calls OnDetectorLatency only if the page defines it.
                        BridgeHolder.bridge.runScript("if (window.AndroidHandler && AndroidHandler.OnDetectorLatency) AndroidHandler.OnDetectorLatency(" + json + ")", true);
                    }
                } catch (Throwable th) {
                    th.toString();
                }
            }
        }
        this.busy = false;
    }
}
