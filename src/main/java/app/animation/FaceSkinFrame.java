package app.animation;

import android.graphics.Point;
import android.opengl.GLES20;

import java.nio.Buffer;

import app.face.FaceDetector;
import render.FrameTransform;
import render.Point2;

/**
 * A face skin: the current frame is stretched over the face, from the brows down to the chin and
 * from ear to ear, following the face's landmarks every frame. skinData may give a scale
 * (for example "1.2") by which the skin reaches beyond that box.
 */
public final class FaceSkinFrame extends AnimationFrame {
    // jaw ends, chin and the outer brow points frame the face
    private static final int LEFT = 0;
    private static final int RIGHT = 16;
    private static final int CHIN = 8;
    private static final int BROW_LEFT = 19;
    private static final int BROW_RIGHT = 24;

    public int frameIndex = 0;
    public final float skinScale;
    private final Point2 point = new Point2();

    public FaceSkinFrame(SpriteSequenceLoader loader, EffectConfig config) {
        super(loader, config);
        this.name = this.name.replace(".zip", "");
        int fps = config.fps > 0 ? config.fps : 30;
        this.frameDuration = 1000 / fps;
        float scale = 1.0f;
        if (config.skinData != null) {
            try {
                scale = Float.parseFloat(config.skinData.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        this.skinScale = scale;
    }

    @Override
    public final void draw(FrameTransform frameTransform, boolean mirror, long now) {
        int[] textures = this.textures;
        FaceDetector listener = this.loader.listener;
        if (this.released || textures == null || textures.length == 0 || this.program == null || listener == null
                || listener.getFace() == null) {
            return;
        }
        Point left = listener.getLandmark(LEFT, mirror);
        Point right = listener.getLandmark(RIGHT, mirror);
        Point chin = listener.getLandmark(CHIN, mirror);
        Point browLeft = listener.getLandmark(BROW_LEFT, mirror);
        Point browRight = listener.getLandmark(BROW_RIGHT, mirror);
        if (left == null || right == null || chin == null || browLeft == null || browRight == null) {
            return;
        }
        if (this.frameStartTime == 0L) {
            this.frameStartTime = now;
        }
        if (now - this.frameStartTime > this.frameDuration) {
            long steps = (now - this.frameStartTime) / this.frameDuration;
            this.frameIndex = (int) ((this.frameIndex + steps) % textures.length);
            this.frameStartTime += steps * this.frameDuration;
        }
        float centerX = (left.x + right.x) / 2.0f;
        float topY = (browLeft.y + browRight.y) / 2.0f;
        float centerY = (topY + chin.y) / 2.0f;
        float halfWidth = Math.abs(right.x - left.x) / 2.0f * this.skinScale;
        float halfHeight = Math.abs(chin.y - topY) / 2.0f * this.skinScale;
        float[] corners = {
                centerX - halfWidth, centerY + halfHeight,
                centerX + halfWidth, centerY + halfHeight,
                centerX + halfWidth, centerY - halfHeight,
                centerX - halfWidth, centerY - halfHeight,
        };
        ((Buffer) this.vertexBuffer).position(0);
        for (int i = 0; i < 4; i++) {
            this.point.set(corners[i * 2], corners[i * 2 + 1], 0.0f, 1.0f);
            frameTransform.transform(this.point);
            this.vertexBuffer.put(this.point.x);
            this.vertexBuffer.put(this.point.y);
            this.vertexBuffer.put(this.point.z);
            this.vertexBuffer.put(this.point.w);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[this.frameIndex]);
        this.program.use();
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        ((Buffer) this.vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 4, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        ((Buffer) this.texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuffer);
        ((Buffer) this.drawOrderBuffer).position(0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, this.drawOrder.length, GLES20.GL_UNSIGNED_SHORT, this.drawOrderBuffer);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(this.texCoordHandle);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
