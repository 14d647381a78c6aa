/*
 * Draws one animated sticker quad that follows a tracked face landmark, stepping through a
 * sequence of textures at a fixed frame rate. The constructor turns the effect's anchor, trigger,
 * frame rate, offsets, scale and mirror flag into numeric modes and texture coordinates. Each draw
 * call advances the frame and, for gesture triggers, waits until the gesture fires before showing
 * the sequence. It then updates the LandmarkTracker from the face detector, builds the four
 * corners with computeCorners and applyAnchorOffset, and uploads them as one textured quad.
 * setBitmap must have supplied the bitmap size before corners are built, because the quad's height
 * follows the bitmap's aspect ratio.
 */
package app.animation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import app.bridge.GlUtil;

import java.nio.Buffer;
import java.util.HashMap;

import render.FrameTransform;
import render.Point2;

import app.face.FaceAction;
import app.face.FaceDetector;
import app.face.FaceResultImpl;
import app.face.PointFilter;

import app.util.AnchorConverter;

public class FaceStickerRenderer extends AnimationFrame {
    /**
     * Built on the first mirrored computeCorners call from GlUtil.flipMatrix and reused after
     * that; it is null until then.
     */
    public FrameTransform trackingMatrix = null;
    public float bitmapHeight;
    public int frameIndex;
    /**
     * Counts frames advanced since tryTrigger last reset it to 0; draw compares it with
     * triggerThreshold to end a triggered run.
     */
    public int frameCounter;
    public final int triggerThreshold;
    /**
     * Scratch 4x4 array for the rotation that computeCorners rebuilds on every call.
     */
    public final float[] matrix;
    public final FrameTransform transformMatrix;
    /**
     * trackerPoint, cornerPoints and tmpPoint are reused on every frame, so the values returned by
     * getTrackerPoint and computeCorners are overwritten by the next call.
     */
    public final Point2 trackerPoint;
    public final Point2[] cornerPoints;
    public final Point2 tmpPoint;
    public final float offsetX;
    public final float offsetY;
    public final float scaleFactor;
    public final LandmarkTracker tracker;
    /**
     * Stays 5 when the effect has no anchor or an unlisted one; applyAnchorOffset reads it through
     * AnchorConverter.ordinal.
     */
    public int anchorMode;
    /**
     * Set only for the five gesture triggers; draw then shows the sequence only after tryTrigger
     * reports the gesture.
     */
    public boolean blinkTrigger;
    public boolean triggered;
    public float bitmapWidth;

    public FaceStickerRenderer(final SpriteSequenceLoader listener, final EffectConfig effect) {
        super(listener, effect);
        this.anchorMode = 5;
        this.bitmapWidth = 0.0f;
        this.bitmapHeight = 0.0f;
        this.frameIndex = 0;
        this.frameCounter = 0;
        this.blinkTrigger = false;
        this.triggered = false;
        this.matrix = new float[16];
        this.transformMatrix = new FrameTransform();
        this.trackerPoint = new Point2();
        this.cornerPoints = new Point2[] {
            new Point2(),
            new Point2(),
            new Point2(),
            new Point2()
        };
        this.tmpPoint = new Point2();
        // String.replace removes every ".zip" occurrence from the inherited name, not just a
        // suffix.
        this.name = this.name.replace(".zip", "");
        final boolean reverseVerticalDirection = effect.mirror;
        this.tracker = effect.tracker;
        this.offsetX = effect.offsetX;
        // Stored negated; computeCorners negates it again, so the vertical shift ends up as
        // effect.offsetY times the quad width.
        this.offsetY = -effect.offsetY;
        this.scaleFactor = effect.scale;
        int fps = effect.fps;
        // A zero or negative rate falls back to 30, which also keeps the division below from
        // dividing by zero.
        if (fps <= 0) {
            fps = 30;
        }
        this.triggerThreshold = effect.triggerCount;
        // Integer division, so 30 fps gives a frameDuration of 33.
        this.frameDuration = 1000 / fps;
        // Matching ignores case and the first matching name wins; any other name keeps the default
        // 5.
        if (effect.anchor != null) {
            if (effect.anchor.equalsIgnoreCase("TOP")) {
                this.anchorMode = 1;
            }
            else if (effect.anchor.equalsIgnoreCase("LEFT")) {
                this.anchorMode = 2;
            }
            else if (effect.anchor.equalsIgnoreCase("RIGHT")) {
                this.anchorMode = 3;
            }
            else if (effect.anchor.equalsIgnoreCase("BOTTOM")) {
                this.anchorMode = 4;
            }
            else if (effect.anchor.equalsIgnoreCase("CENTER")) {
                this.anchorMode = 5;
            }
            else if (effect.anchor.equalsIgnoreCase("LEFT_TOP")) {
                this.anchorMode = 6;
            }
            else if (effect.anchor.equalsIgnoreCase("LEFT_BOTTOM")) {
                this.anchorMode = 7;
            }
            else if (effect.anchor.equalsIgnoreCase("RIGHT_TOP")) {
                this.anchorMode = 8;
            }
            else if (effect.anchor.equalsIgnoreCase("RIGHT_BOTTOM")) {
                this.anchorMode = 9;
            }
        }
        // Four texture coordinate pairs, one per corner, in the same order computeCorners builds
        // the corners.
        final float[] n = {
            0.0f,
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            1.0f,
            0.0f,
            1.0f
        };
        this.texCoords = n;
        // Mirroring swaps 0 and 1 in the first coordinate of each pair, flipping the texture
        // horizontally; the edits reach texCoords because it holds this same array.
        if (reverseVerticalDirection) {
            n[0] = 1.0f;
            n[2] = 0.0f;
            n[4] = 0.0f;
            n[6] = 1.0f;
        }
        // Two triangles, 0-1-2 and 0-2-3, that together cover the four corners.
        this.drawOrder = new short[] {
            0,
            1,
            2,
            0,
            2,
            3
        };
        final String trigger;
        // A null or unrecognised trigger matches no case, leaving triggerType at its inherited
        // value and blinkTrigger false.
        if ((trigger = effect.trigger) != null) {
            int triggerIndex;
            switch (trigger) {
                case "FACE_DETECT": {
                    triggerIndex = 0;
                    break;
                }
                case "LEFT_EYE_BLINK": {
                    triggerIndex = 1;
                    break;
                }
                case "EYE_BLINK": {
                    triggerIndex = 2;
                    break;
                }
                case "RIGHT_EYE_BLINK": {
                    triggerIndex = 3;
                    break;
                }
                case "KISS": {
                    triggerIndex = 4;
                    break;
                }
                case "SMILE": {
                    triggerIndex = 5;
                    break;
                }
                case "ALWAYS": {
                    triggerIndex = 6;
                    break;
                }
                default: {
                    triggerIndex = -1;
                    break;
                }
            }
            // ALWAYS maps to 1, which lets draw run without a detected face and skips landmark
            // tracking; FACE_DETECT still needs a face but no gesture.
            switch (triggerIndex) {
                case 0: {
                    this.triggerType = 2;
                    break;
                }
                case 1: {
                    this.triggerType = 8;
                    this.blinkTrigger = true;
                    break;
                }
                case 2: {
                    this.triggerType = 7;
                    this.blinkTrigger = true;
                    break;
                }
                case 3: {
                    this.triggerType = 9;
                    this.blinkTrigger = true;
                    break;
                }
                case 4: {
                    this.triggerType = 19;
                    this.blinkTrigger = true;
                    break;
                }
                case 5: {
                    this.triggerType = 18;
                    this.blinkTrigger = true;
                    break;
                }
                case 6: {
                    this.triggerType = 1;
                    break;
                }
            }
        }
    }

    @Override
    public final synchronized void setBitmap(final Bitmap bitmap) {
        if (this.released) {
            return;
        }
        super.setBitmap(bitmap);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();
    }
    
    @Override
    public final void draw(final FrameTransform frameTransform, boolean mirror, final long n) {
        if (this.released) {
            return;
        }
        final int[] textures = this.textures;
        if (textures != null) {
            if (textures.length == 0) {
                return;
            }
            if (this.program == null) {
                return;
            }
            final SpriteSequenceLoader loader = this.loader;
            if (this.triggerType != 1 && loader.listener.getFace() == null) {
                return;
            }
            // The first frame that gets this far starts the clock at n.
            if (this.frameStartTime == 0L) {
                this.frameStartTime = n;
            }
            // Advances by every whole frameDuration that has passed and carries the remainder.
            // With frameDuration 33 and 100 elapsed, the index moves 3 frames (wrapping at the
            // texture count), frameCounter gains 3, and frameStartTime moves 99, leaving 1 toward
            // the next frame. Exactly one frameDuration is not enough, because the test is
            // strictly greater.
            if (n - this.frameStartTime > this.frameDuration) {
                this.frameIndex = (this.frameIndex + (int) ((n - this.frameStartTime) / this.frameDuration)) % textures.length;
                this.frameCounter += (int) ((n - this.frameStartTime) / this.frameDuration);
                this.frameStartTime += (n - this.frameStartTime) / this.frameDuration * this.frameDuration;
            }
            if (this.blinkTrigger) {
                // Gesture triggers invert the mirror flag that is passed on to the landmark
                // lookups and to computeCorners.
                mirror ^= true;
                final boolean triggered = this.triggered;
                final FaceAction winkBoth = FaceAction.WINK_BOTH;
                final FaceAction winkLeft = FaceAction.WINK_LEFT;
                final FaceAction winkRight = FaceAction.WINK_RIGHT;
                final FaceAction smile = FaceAction.SMILE;
                final FaceAction kiss = FaceAction.KISS;
                // Until triggered, this polls FaceResultImpl for the gesture that
                // AnchorConverter.ordinal(triggerType) selects; the case 0 branch triggers at once
                // with no gesture.
                if (!triggered) {
                    final FaceResultImpl faceResult = (FaceResultImpl) loader.listener;
                    if (faceResult != null) {
                        switch (AnchorConverter.ordinal(this.triggerType)) {
                            case 0: {
                                this.triggered = true;
                                break;
                            }
                            case 6: {
                                this.tryTrigger(faceResult, n, winkBoth);
                                break;
                            }
                            case 7: {
                                this.tryTrigger(faceResult, n, winkLeft);
                                break;
                            }
                            case 8: {
                                this.tryTrigger(faceResult, n, winkRight);
                                break;
                            }
                            case 17: {
                                this.tryTrigger(faceResult, n, smile);
                                break;
                            }
                            case 18: {
                                this.tryTrigger(faceResult, n, kiss);
                                break;
                            }
                        }
                    }
                }
                // Nothing is drawn while the gesture has not fired.
                if (!this.triggered) {
                    return;
                }
                // The triggered sequence has played long enough: release the gesture.
                if (this.frameCounter >= this.triggerThreshold) {
                    final FaceResultImpl faceResult = (FaceResultImpl) loader.listener;
                    if (faceResult == null) {
                        return;
                    }
                    // Ends the run, clears the recorded gesture so it must be seen again, and
                    // skips drawing on this call; a null listener returns earlier and leaves
                    // triggered set.
                    this.triggered = false;
                    switch (AnchorConverter.ordinal(this.triggerType)) {
                        case 6: {
                            faceResult.resetGesture(winkBoth);
                            break;
                        }
                        case 7: {
                            faceResult.resetGesture(winkLeft);
                            break;
                        }
                        case 8: {
                            faceResult.resetGesture(winkRight);
                            break;
                        }
                        case 17: {
                            faceResult.resetGesture(smile);
                            break;
                        }
                        case 18: {
                            faceResult.resetGesture(kiss);
                            break;
                        }
                    }
                    return;
                }
            }
            // Blending stays on only until the end of this draw, and the texture bound below is
            // the one for the current frameIndex.
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, textures[this.frameIndex]);
            this.program.use();
            trackLandmarks: {
                // The labelled block updates the tracker. Every break keeps its last position and
                // size, so a missing landmark leaves the sticker where it was last placed.
                if (this.triggerType == 1) {
                    break trackLandmarks;
                }
                final FaceDetector listener = loader.listener;
                final LandmarkTracker tracker = this.tracker;
                if (listener == null) {
                    break trackLandmarks;
                }
                final LandmarkRegion region = tracker.region;
                final int[] indices = region.indices;
                final Point point = listener.getLandmark(indices[0], mirror);
                if (point == null) {
                    break trackLandmarks;
                }
                int x = point.x;
                int y = point.y;
                // Two distinct indices place the region at the midpoint of both landmarks; equal
                // indices follow the single landmark.
                if (indices[0] != indices[1]) {
                    final Point other = listener.getLandmark(indices[1], mirror);
                    if (other == null) {
                        break trackLandmarks;
                    }
                    x = (point.x + other.x) / 2;
                    y = (point.y + other.y) / 2;
                }
                final Point h = listener.getLandmark(indices[2], mirror);
                if (h == null) {
                    break trackLandmarks;
                }
                final Point h2 = listener.getLandmark(indices[3], mirror);
                if (h2 == null) {
                    break trackLandmarks;
                }
                // Size is the distance between the third and fourth landmarks times region.scale:
                // a span of 100 with scale 1.4 gives 140, truncated to int.
                final int n2 = (int) (Math.sqrt(Math.pow(h2.x - h.x, 2.0) + Math.pow(h2.y - h.y, 2.0)) * region.scale);
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // Small jitter is ignored while the position was updated recently.
                int n3;
                // Within 500 ms of the last accepted move, a change of more than 1 is accepted;
                // after a quiet period it must exceed 10. A 5-unit shift is therefore tracked
                // while the face moves but ignored once it has been still.
                if (elapsedRealtime - tracker.lastTime < 500L) {
                    n3 = 1;
                }
                else {
                    n3 = 10;
                }
                // Each axis is tested separately, and movement on either one also refreshes the
                // size and the timestamp.
                if (Math.abs(x - tracker.lastX) > n3) {
                    tracker.lastX = x;
                    tracker.lastSize = n2;
                    tracker.lastTime = elapsedRealtime;
                }
                if (Math.abs(y - tracker.lastY) > n3) {
                    tracker.lastY = y;
                    tracker.lastSize = n2;
                    tracker.lastTime = elapsedRealtime;
                }
            }
            // For triggerType 1 the tracking above is skipped, so the quad uses whatever position
            // and size the tracker last held.
            final Point2 trackerPoint = this.getTrackerPoint();
            final Point2[] computeCorners = this.computeCorners(mirror);
            ((Buffer) this.vertexBuffer).position(0);
            for (int length = computeCorners.length, j = 0; j < length; ++j) {
                final Point2 point2 = computeCorners[j];
                final Point2 tmpPoint = this.tmpPoint;
                // tmpPoint is reset from the tracker point for every corner, so each vertex is the
                // tracker point plus one corner offset; corners carry w 0, so the sum keeps the
                // tracker's w of 1.
                if (trackerPoint != tmpPoint) {
                    tmpPoint.x = trackerPoint.x;
                    tmpPoint.y = trackerPoint.y;
                    tmpPoint.z = trackerPoint.z;
                    tmpPoint.w = trackerPoint.w;
                }
                tmpPoint.x += point2.x;
                tmpPoint.y += point2.y;
                tmpPoint.z += point2.z;
                tmpPoint.w += point2.w;
                // frameTransform is applied to the finished vertex. Each vertex writes four
                // floats, matching the size 4 given to the position attribute.
                frameTransform.transform(tmpPoint);
                this.vertexBuffer.put(tmpPoint.x);
                this.vertexBuffer.put(tmpPoint.y);
                this.vertexBuffer.put(tmpPoint.z);
                this.vertexBuffer.put(tmpPoint.w);
            }
            // Buffers are rewound to 0 before being handed to GL, because the put calls above left
            // vertexBuffer at its end.
            GLES20.glEnableVertexAttribArray(this.positionHandle);
            ((Buffer) this.vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(this.positionHandle, 4, 5126, false, 0, (Buffer) this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(super.texCoordHandle);
            ((Buffer) this.texCoordBuffer).position(0);
            GLES20.glVertexAttribPointer(super.texCoordHandle, 2, 5126, false, 0, (Buffer) this.texCoordBuffer);
            ((Buffer) this.drawOrderBuffer).position(0);
            // The six indices in drawOrderBuffer draw the two triangles of the quad.
            GLES20.glDrawElements(4, 6, 5123, (Buffer) this.drawOrderBuffer);
            GLES20.glDisableVertexAttribArray(this.positionHandle);
            GLES20.glDisableVertexAttribArray(super.texCoordHandle);
            GLES20.glDisable(3042);
            // Program, texture and attribute state are reset so that later drawing does not
            // inherit this renderer's bindings.
            GLES20.glUseProgram(0);
            GLES20.glBindTexture(3553, 0);
        }
    }
    
    /**
     * Shifts all four corners by one offset chosen from anchorMode: x moves by the negated x of a
     * reference corner or edge midpoint, and y by that point's y as it is. With corners (-50,-20),
     * (50,-20), (50,20), (-50,20), case 0 takes the midpoint of corners 2 and 3, which is (0,20).
     * So x is unchanged and every y rises by 20, putting corners 0 and 1 at y 0. Case 4 leaves the
     * box centred, and an unmatched ordinal returns with no change.
     */
    public void applyAnchorOffset(final Point2[] array, final boolean mirror) {
        final float dx;
        final float dy;
        switch (AnchorConverter.ordinal(this.anchorMode)) {
            case 0:
                dx = -(array[2].x + array[3].x) / 2.0f;
                dy = (array[2].y + array[3].y) / 2.0f;
                break;
            case 1:
                dx = -(array[0].x + array[3].x) / 2.0f;
                dy = (array[0].y + array[3].y) / 2.0f;
                break;
            case 2:
                dx = -(array[1].x + array[2].x) / 2.0f;
                dy = (array[1].y + array[2].y) / 2.0f;
                break;
            case 3:
                dx = -(array[0].x + array[1].x) / 2.0f;
                dy = (array[0].y + array[1].y) / 2.0f;
                break;
            case 4:
                dx = 0.0f;
                dy = 0.0f;
                break;
            case 5:
                dx = -array[3].x;
                dy = array[3].y;
                break;
            case 6:
                dx = -array[0].x;
                dy = array[0].y;
                break;
            case 7:
                dx = -array[2].x;
                dy = array[2].y;
                break;
            case 8:
                dx = -array[1].x;
                dy = array[1].y;
                break;
            default:
                return;
        }
        for (final Point2 point2 : array) {
            point2.x += dx;
            point2.y += dy;
        }
    }
    
    /**
     * Sets triggered once the gesture has a recorded time earlier than n. The first call for a
     * gesture stores Long.MAX_VALUE as a placeholder and requests detection, so nothing can
     * trigger until another value replaces it in gestureTimes. While
     * FaceResultImpl.gesturesEnabled is false, nothing is checked.
     */
    public final void tryTrigger(final FaceResultImpl faceResultImpl, final long n, final FaceAction faceAction) {
        Long detectedAt = null;
        if (FaceResultImpl.gesturesEnabled) {
            final HashMap m = faceResultImpl.gestureTimes;
            // The lookup and the placeholder insert happen under the map's lock, so the check and
            // the put act as one step for any code that locks the same map.
            synchronized (m) {
                if (faceResultImpl.gestureTimes.containsKey(faceAction)) {
                    detectedAt = (Long) faceResultImpl.gestureTimes.get(faceAction);
                }
                else {
                    faceResultImpl.gestureTimes.put(faceAction, Long.MAX_VALUE);
                    faceResultImpl.gestureRequests.request(faceAction);
                }
            }
        }
        // A detection time strictly before n restarts the sequence at frame 0, with n as its
        // start.
        if (detectedAt != null && detectedAt < n) {
            this.triggered = true;
            this.frameStartTime = n;
            this.frameIndex = 0;
            this.frameCounter = 0;
        }
    }
    
    /**
     * Fills the reused trackerPoint from the tracker's last position, with z 0 and w 1.
     */
    public Point2 getTrackerPoint() {
        final float n = this.tracker.lastX;
        final float n2 = this.tracker.lastY;
        final float n3 = 0.0f;
        final float n4 = 1.0f;
        this.trackerPoint.set(n, n2, n3, n4);
        return this.trackerPoint;
    }
    
    /**
     * Builds the corners as offsets from the tracker point, in this order: size from the tracked
     * span, optional mirror matrix, anchor shift, point filter with depth folding, offset shift,
     * the listener's transform, then a rotation about (0.5, 0.5). Reordering these steps changes
     * where the anchor and offsets apply.
     */
    public Point2[] computeCorners(final boolean mirror) {
        final FaceDetector faceDetector = this.loader.listener;
        final float angle = (float) Math.toRadians(faceDetector.getAngle());
        // Dividing by the cosine of the face angle widens the quad as the head tilts: lastSize 140
        // at 60 degrees gives a width of 280.
        final float width = (float) this.tracker.lastSize / (float) Math.cos(angle);
        // Height keeps the bitmap's aspect ratio, so setBitmap must already have set a nonzero
        // bitmapWidth.
        final float height = this.bitmapHeight * width / this.bitmapWidth;
        float shiftX = this.offsetX * width;
        // Offsets are fractions of the unscaled width: effect offsetY 0.2 is stored as -0.2, and
        // with width 200 the shiftY is 40.
        float shiftY = -this.offsetY * width;
        final float pitch = faceDetector.pitch;
        // Only a negative pitch changes the vertical shift, multiplying it by 1 + sin(pitch): a
        // pitch of -30 halves it.
        if (pitch < 0.0f) {
            shiftY *= (float) Math.sin(Math.toRadians(pitch)) + 1.0f;
        }
        if (mirror) {
            shiftX *= -1.0f;
        }
        // scaleFactor sizes the quad but not the shifts computed above.
        final float halfWidth = width / 2.0f * this.scaleFactor;
        final float halfHeight = height / 2.0f * this.scaleFactor;
        this.cornerPoints[0].set(-halfWidth, -halfHeight, 0.0f, 0.0f);
        this.cornerPoints[1].set(halfWidth, -halfHeight, 0.0f, 0.0f);
        this.cornerPoints[2].set(halfWidth, halfHeight, 0.0f, 0.0f);
        this.cornerPoints[3].set(-halfWidth, halfHeight, 0.0f, 0.0f);
        if (mirror && this.trackingMatrix == null) {
            final float[] flip = GlUtil.flipMatrix(new float[16], true, 1.0f, 1.0f);
            (this.trackingMatrix = new FrameTransform()).setMatrix(flip);
        }
        final FaceResultImpl faceResult = (FaceResultImpl) this.loader.listener;
        PointFilter filter;
        // Under faceResult.lock, a filter that is not ready is rebuilt through updatePointFilter
        // when a landmarkSource exists; without a landmarkSource the corners go unfiltered.
        synchronized (faceResult.lock) {
            filter = faceResult.pointFilter;
            if (!filter.ready) {
                if (faceResult.landmarkSource == null) {
                    filter = null;
                }
                else {
                    faceResult.updatePointFilter();
                    filter = faceResult.pointFilter;
                }
            }
        }
        final FrameTransform transform = this.loader.listener.getTransform();
        if (mirror) {
            // trackingMatrix is non-null here because it was created above whenever mirror is
            // true.
            for (final Point2 point : this.cornerPoints) {
                this.trackingMatrix.transform(point);
            }
        }
        this.applyAnchorOffset(this.cornerPoints, mirror);
        for (final Point2 point : this.cornerPoints) {
            if (filter != null) {
                filter.apply(point);
                final float depth = point.z;
                // Depth is folded into the vertical position and then dropped.
                if (depth != 0.0f) {
                    // A depth of 400 scales y by 1.2, and clearing z afterwards means later
                    // transforms see a flat point.
                    point.y = (depth / 2000.0f + 1.0f) * point.y;
                    point.z = 0.0f;
                }
            }
            point.x += shiftX;
            point.y += shiftY;
            if (transform != null) {
                transform.transform(point);
            }
        }
        int rotation = this.loader.listener.rotation;
        // Only 0 and 180 are remapped, so 0 and 90 both rotate by 90, and 180 and 270 both rotate
        // by 270.
        if (rotation == 0) {
            rotation = 90;
        }
        else if (rotation == 180) {
            rotation = 270;
        }
        Matrix.setRotateM(this.matrix, 0, (float) (-rotation), 0.0f, 0.0f, 1.0f);
        // Moves the rotation centre to the middle of the unit square.
        final float[] rotateMatrix = this.matrix;
        // For rotation 90 the translation becomes (0, 1), and (0.5, 0.5) then maps to itself.
        final float centerX = rotateMatrix[12] -= (rotateMatrix[0] + rotateMatrix[4]) * 0.5f;
        final float centerY = rotateMatrix[13] -= (rotateMatrix[1] + rotateMatrix[5]) * 0.5f;
        rotateMatrix[12] = centerX + 0.5f;
        rotateMatrix[13] = centerY + 0.5f;
        this.transformMatrix.setMatrix(rotateMatrix);
        for (final Point2 point : this.cornerPoints) {
            this.transformMatrix.transform(point);
        }
        // The returned array is the cornerPoints field itself, rebuilt in place on each call.
        return this.cornerPoints;
    }
}
