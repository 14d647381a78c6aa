package app.face;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

import app.render.BeautyRenderer;
import app.render.VideoFrameHolder;
import render.FrameTransform;

/**
 * A face source for one camera: what the renderers and stickers read about the tracked face. The
 * coordinates are pixels of the camera frame as it arrives (before its rotation is applied).
 * Listeners (sticker loaders) are told the face state with every result.
 */
public abstract class FaceDetector {
    public volatile boolean released = false;
    public volatile boolean detected = false;
    public volatile int frameWidth = 0;
    public volatile int frameHeight = 0;
    /** The rotation of the last frame looked at, in degrees. */
    public volatile int rotation = 0;
    /** Head tilt up (positive) or down, in degrees. */
    public volatile float pitch = 0.0f;
    /** Head turn to the side, in degrees. */
    public volatile float yaw = 0.0f;
    /** Head roll in the image plane, in degrees. */
    public volatile float roll = 0.0f;
    public volatile float size = 0.0f;
    public volatile RectF face = null;
    public final ArrayList<ResourceState> listeners = new ArrayList<>();

    public final void addListener(ResourceState state) {
        if (state == null) {
            return;
        }
        synchronized (this.listeners) {
            if (!this.listeners.contains(state)) {
                this.listeners.add(state);
            }
        }
    }

    public final void removeListener(ResourceState state) {
        synchronized (this.listeners) {
            this.listeners.remove(state);
        }
    }

    /** Passes the current face state to every listener. */
    protected final void notifyListeners() {
        ArrayList<ResourceState> list;
        synchronized (this.listeners) {
            list = new ArrayList<>(this.listeners);
        }
        RectF box = this.face;
        for (ResourceState state : list) {
            state.state = this.detected ? 1 : 0;
            state.value = this.size;
            state.data = box;
        }
    }

    /** The box of the tracked face, or null while no face is tracked. */
    public RectF getFace() {
        return this.detected ? this.face : null;
    }

    /** A landmark in frame pixels, mirrored horizontally when asked, or null without a face. */
    public abstract Point getLandmark(int index, boolean mirror);

    /** Maps landmark coordinates to frame pixels; null when they already are frame pixels. */
    public FrameTransform getTransform() {
        return null;
    }

    public final float getAngle() {
        return this.yaw;
    }

    public final float rollAngle() {
        return this.roll;
    }

    /** The face height in pixels. */
    public final float faceSize() {
        return this.size;
    }

    /**
     * Offers a camera frame. From the render path (renderer set) the frame is only looked at
     * during the call; from the face path (no renderer) an accepted frame is kept by the caller
     * until the result for it is ready.
     */
    public abstract void processFrame(BeautyRenderer renderer, VideoFrameHolder frame);

    public abstract void release();
}
