package app.face;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.bridge.ImageUtils;
import app.render.BeautyRenderer;
import app.render.VideoFrameHolder;
import face.FaceDetectSetting;
import vixr.bermuda.MainActivity;

/**
 * The face source of one camera. Frames are looked at on a worker thread: the luma plane is
 * copied at most MAX_SIDE pixels on its long side, turned upright, and given to the platform face
 * finder (android.media.FaceDetector). The eyes it finds place a standard 70-point face shape,
 * which gives the landmarks, the face box and the mesh the beauty passes read. Gestures (winks,
 * smile, kiss) are reported by the page and kept in gestureTimes while gesturesEnabled is set.
 */
public final class FaceResultImpl extends FaceResult {
    public static final int MAX_SIDE = 320;
    public static final long DETECT_INTERVAL_MS = 100L;
    /** A face not seen again for this long is dropped. */
    public static final long FACE_TIMEOUT_MS = 1000L;

    public static volatile boolean gesturesEnabled = false;
    public static volatile boolean contextFailed = false;
    public static volatile Runnable stateListener = null;

    /**
     * The 70-point face shape, in units of the distance between the pupils, with the pupils'
     * midpoint at the origin, x to the right of the image and y down: 0-16 jaw, 17-26 brows, 27-35
     * nose, 36-47 eyes, 48-67 mouth, 68-69 pupils.
     */
    private static final float[] SHAPE = buildShape();

    /** Gestures a sticker is waiting for. */
    public static final class GestureRequests {
        private final HashSet<FaceAction> requested = new HashSet<>();

        public final synchronized void request(FaceAction action) {
            this.requested.add(action);
        }

        public final synchronized boolean isRequested(FaceAction action) {
            return this.requested.contains(action);
        }

        public final synchronized void clear(FaceAction action) {
            this.requested.remove(action);
        }
    }

    /** The landmarks found in one frame, in frame pixels. */
    public static final class Mesh {
        public final float[] points;
        public final int frameWidth;
        public final int frameHeight;
        public final int rotation;
        public final long timestampNs;

        Mesh(float[] points, int frameWidth, int frameHeight, int rotation, long timestampNs) {
            this.points = points;
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.rotation = rotation;
            this.timestampNs = timestampNs;
        }
    }

    public final int cameraIndex;
    public boolean frontFacing = false;
    public boolean paused = false;
    public final Object lock = new Object();
    public final HashMap gestureTimes = new HashMap();
    public final GestureRequests gestureRequests = new GestureRequests();
    public final PointFilter pointFilter = new PointFilter();
    /** The landmarks of the last face found, or null before the first face. */
    public volatile float[] landmarkSource = null;
    public volatile Mesh mesh = null;
    public volatile Runnable frameListener = null;
    public volatile long busySince = 0L;
    public volatile long acceptedTimestamp = -1L;
    public volatile long lastFrameTime = 0L;
    public int pendingLoads = 0;
    /** The page's detection settings; their callbacks get every result. */
    public final ArrayList<FaceDetectSetting> settings = new ArrayList<>();

    private boolean busy = false;
    private long lastDetectTime = 0L;
    private long lastFaceTime = 0L;
    private HandlerThread thread;
    private Handler handler;

    private FaceResultImpl(int cameraIndex) {
        this.cameraIndex = cameraIndex;
        this.thread = new HandlerThread("[BMD] FaceResultImpl" + cameraIndex);
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * Returns null when the worker cannot be started; contextFailed then tells the page's
     * capability query why no face source exists.
     */
    public static FaceResultImpl create(MainActivity activity, int cameraIndex) {
        try {
            FaceResultImpl source = new FaceResultImpl(cameraIndex);
            if (contextFailed) {
                contextFailed = false;
                notifyState();
            }
            return source;
        } catch (Throwable e) {
            ImageUtils.logException(e);
            contextFailed = true;
            notifyState();
            return null;
        }
    }

    private static void notifyState() {
        Runnable listener = stateListener;
        if (listener != null) {
            try {
                listener.run();
            } catch (Throwable ignored) {
            }
        }
    }

    public final synchronized boolean isBusy() {
        return this.busy;
    }

    public final void onFrameArrived() {
        this.lastFrameTime = SystemClock.elapsedRealtime();
    }

    public final int vertexCount() {
        return POINT_COUNT;
    }

    /** A sticker that uses this source starts reading its resources. */
    public final synchronized void startLoad() {
        this.pendingLoads++;
    }

    public final synchronized void finishLoad() {
        if (this.pendingLoads > 0) {
            this.pendingLoads--;
        }
    }

    /** The gesture counts as not seen again, so a sticker waiting for it waits anew. */
    public final void resetGesture(FaceAction action) {
        synchronized (this.gestureTimes) {
            this.gestureTimes.remove(action);
        }
        this.gestureRequests.clear(action);
    }

    public final void addSetting(FaceDetectSetting setting) {
        synchronized (this.settings) {
            if (setting != null && !this.settings.contains(setting)) {
                this.settings.add(setting);
            }
        }
    }

    public final void removeSetting(FaceDetectSetting setting) {
        synchronized (this.settings) {
            this.settings.remove(setting);
        }
    }

    /** Hands the result of a looked-at frame to the callbacks of the page's settings. */
    private void notifySettings() {
        ArrayList<FaceDetectSetting> list;
        synchronized (this.settings) {
            if (this.settings.isEmpty()) {
                return;
            }
            list = new ArrayList<>(this.settings);
        }
        for (FaceDetectSetting setting : list) {
            if (setting.callback instanceof FaceResultCallback) {
                try {
                    ((FaceResultCallback) setting.callback).onFaceResult(setting, this);
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
            }
        }
    }

    /** Turns the point filter with the current head pose. */
    public final void updatePointFilter() {
        synchronized (this.lock) {
            this.pointFilter.set(this.yaw, this.pitch);
        }
    }

    public final synchronized void pause() {
        this.paused = true;
    }

    public final synchronized void resume() {
        this.paused = false;
    }

    @Override
    public final void release() {
        HandlerThread worker;
        synchronized (this) {
            if (this.released) {
                return;
            }
            this.released = true;
            worker = this.thread;
            this.thread = null;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
            }
        }
        this.frameListener = null;
        this.detected = false;
        notifyListeners();
        if (worker != null) {
            worker.quitSafely();
        }
    }

    @Override
    public final Point getLandmark(int index, boolean mirror) {
        float[] points = this.landmarkSource;
        if (!this.detected || points == null || index < 0 || index >= POINT_COUNT) {
            return null;
        }
        float x = points[index * 2];
        float y = points[index * 2 + 1];
        if (mirror) {
            x = this.frameWidth - x;
        }
        return new Point(Math.round(x), Math.round(y));
    }

    @Override
    public final void processFrame(BeautyRenderer renderer, VideoFrameHolder frame) {
        if (frame == null || frame.planes == null || frame.strides == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Handler worker;
        synchronized (this) {
            if (this.released || this.paused || this.busy || this.handler == null) {
                return;
            }
            if (renderer != null && now - this.lastDetectTime < DETECT_INTERVAL_MS) {
                return;
            }
            this.busy = true;
            this.busySince = now;
            this.lastDetectTime = now;
            if (renderer == null) {
                this.acceptedTimestamp = frame.timestampNs;
            }
            worker = this.handler;
        }
        final Upright image;
        try {
            image = Upright.copy(frame);
        } catch (Throwable e) {
            synchronized (this) {
                this.busy = false;
            }
            return;
        }
        final boolean facePath = renderer == null;
        worker.post(() -> detect(image, facePath));
    }

    private void detect(Upright image, boolean facePath) {
        try {
            find(image);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        synchronized (this) {
            this.busy = false;
        }
        notifyListeners();
        notifySettings();
        Runnable listener = this.frameListener;
        if (facePath && listener != null) {
            listener.run();
        }
    }

    private void find(Upright image) {
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[1];
        int count = 0;
        if (image.width >= 2 && image.height >= 2) {
            Bitmap bitmap = Bitmap.createBitmap(image.pixels, image.width, image.height, Bitmap.Config.RGB_565);
            try {
                count = new android.media.FaceDetector(image.width, image.height, 1).findFaces(bitmap, faces);
            } finally {
                bitmap.recycle();
            }
        }
        long now = SystemClock.elapsedRealtime();
        this.frameWidth = image.frameWidth;
        this.frameHeight = image.frameHeight;
        this.rotation = image.rotation;
        if (count <= 0 || faces[0] == null) {
            if (now - this.lastFaceTime > FACE_TIMEOUT_MS) {
                this.detected = false;
            }
            return;
        }
        android.media.FaceDetector.Face found = faces[0];
        PointF middle = new PointF();
        found.getMidPoint(middle);
        float distance = found.eyesDistance();
        float roll = found.pose(android.media.FaceDetector.Face.EULER_Z);
        float cos = (float) Math.cos(Math.toRadians(roll));
        float sin = (float) Math.sin(Math.toRadians(roll));
        float[] points = new float[POINT_COUNT * 2];
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < POINT_COUNT; i++) {
            float sx = SHAPE[i * 2] * distance;
            float sy = SHAPE[i * 2 + 1] * distance;
            float u = middle.x + sx * cos - sy * sin;
            float v = middle.y + sx * sin + sy * cos;
            image.toFrame(u, v, points, i * 2);
            minX = Math.min(minX, points[i * 2]);
            minY = Math.min(minY, points[i * 2 + 1]);
            maxX = Math.max(maxX, points[i * 2]);
            maxY = Math.max(maxY, points[i * 2 + 1]);
        }
        float[] center = new float[2];
        image.toFrame(middle.x - 0.55f * distance * sin, middle.y + 0.55f * distance * cos, center, 0);
        float faceSize = 2.6f * distance * image.scale;
        synchronized (this.lock) {
            this.landmarks.clear();
            this.landmarks.put(points);
            this.landmarks.put(center[0]);
            this.landmarks.put(center[1]);
            this.landmarks.put(faceSize);
            this.landmarks.put(roll);
            this.landmarks.rewind();
            this.landmarkSource = points;
            this.mesh = new Mesh(points, image.frameWidth, image.frameHeight, image.rotation, image.timestampNs);
            this.face = new RectF(minX, minY, maxX, maxY);
            this.size = faceSize;
            this.roll = roll;
            this.yaw = found.pose(android.media.FaceDetector.Face.EULER_Y);
            this.pitch = found.pose(android.media.FaceDetector.Face.EULER_X);
            this.pointFilter.ready = false;
            this.detected = true;
        }
        this.lastFaceTime = now;
    }

    /** The luma plane of a frame, scaled down and turned upright, as opaque grey ARGB pixels. */
    private static final class Upright {
        int[] pixels;
        int width;
        int height;
        int scale;
        int frameWidth;
        int frameHeight;
        int rotation;
        long timestampNs;
        int scaledWidth;
        int scaledHeight;

        static Upright copy(VideoFrameHolder frame) {
            Upright image = new Upright();
            image.frameWidth = frame.width;
            image.frameHeight = frame.height;
            image.rotation = ((frame.rotation % 360) + 360) % 360;
            image.timestampNs = frame.timestampNs;
            image.scale = Math.max(1, (Math.max(frame.width, frame.height) + MAX_SIDE - 1) / MAX_SIDE);
            image.scaledWidth = frame.width / image.scale;
            image.scaledHeight = frame.height / image.scale;
            boolean swap = image.rotation == 90 || image.rotation == 270;
            int width = swap ? image.scaledHeight : image.scaledWidth;
            // The platform face finder needs an even width.
            image.width = width & ~1;
            image.height = swap ? image.scaledWidth : image.scaledHeight;
            ByteBuffer luma = frame.planes[0];
            int stride = frame.strides[0];
            image.pixels = new int[image.width * image.height];
            float[] point = new float[2];
            for (int v = 0; v < image.height; v++) {
                for (int u = 0; u < image.width; u++) {
                    image.toFrame(u, v, point, 0);
                    int value = luma.get((int) point[1] * stride + (int) point[0]) & 0xFF;
                    image.pixels[v * image.width + u] = 0xFF000000 | (value << 16) | (value << 8) | value;
                }
            }
            return image;
        }

        /** Maps an upright point back to frame pixels. */
        void toFrame(float u, float v, float[] out, int offset) {
            float x;
            float y;
            switch (this.rotation) {
                case 90:
                    x = v;
                    y = this.scaledHeight - 1 - u;
                    break;
                case 180:
                    x = this.scaledWidth - 1 - u;
                    y = this.scaledHeight - 1 - v;
                    break;
                case 270:
                    x = this.scaledWidth - 1 - v;
                    y = u;
                    break;
                default:
                    x = u;
                    y = v;
                    break;
            }
            out[offset] = x * this.scale;
            out[offset + 1] = y * this.scale;
        }
    }

    private static float[] buildShape() {
        float[] shape = new float[POINT_COUNT * 2];
        // Jaw: the lower half of an ellipse from ear to ear through the chin.
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 16.0;
            shape[i * 2] = (float) (-1.05 * Math.cos(t));
            shape[i * 2 + 1] = (float) (-0.05 + 1.9 * Math.sin(t));
        }
        float[] rest = {
                // 17-21 brow on the image left, 22-26 brow on the image right
                -0.95f, -0.28f, -0.78f, -0.40f, -0.58f, -0.44f, -0.38f, -0.42f, -0.16f, -0.36f,
                0.16f, -0.36f, 0.38f, -0.42f, 0.58f, -0.44f, 0.78f, -0.40f, 0.95f, -0.28f,
                // 27-30 nose bridge, 31-35 nostrils
                0.0f, -0.20f, 0.0f, 0.10f, 0.0f, 0.40f, 0.0f, 0.65f,
                -0.22f, 0.75f, -0.11f, 0.79f, 0.0f, 0.82f, 0.11f, 0.79f, 0.22f, 0.75f,
                // 36-41 eye on the image left, 42-47 eye on the image right
                -0.78f, 0.0f, -0.60f, -0.08f, -0.40f, -0.08f, -0.22f, 0.0f, -0.40f, 0.07f, -0.60f, 0.07f,
                0.22f, 0.0f, 0.40f, -0.08f, 0.60f, -0.08f, 0.78f, 0.0f, 0.60f, 0.07f, 0.40f, 0.07f,
                // 48-59 outer lip, 60-67 inner lip
                -0.42f, 1.15f, -0.27f, 1.05f, -0.12f, 1.00f, 0.0f, 1.02f, 0.12f, 1.00f, 0.27f, 1.05f,
                0.42f, 1.15f, 0.27f, 1.27f, 0.12f, 1.32f, 0.0f, 1.33f, -0.12f, 1.32f, -0.27f, 1.27f,
                -0.36f, 1.15f, -0.12f, 1.10f, 0.0f, 1.11f, 0.12f, 1.10f,
                0.36f, 1.15f, 0.12f, 1.20f, 0.0f, 1.21f, -0.12f, 1.20f,
                // 68-69 pupils
                -0.5f, 0.0f, 0.5f, 0.0f,
        };
        System.arraycopy(rest, 0, shape, 17 * 2, rest.length);
        return shape;
    }
}
