package app.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.webrtc.JavaI420Buffer;

/**
 * Turns a rendered RGBA texture into an I420 buffer for the video source: the texture is read
 * back through a framebuffer and converted with the BT.601 integer formulas. Runs on the GL
 * thread.
 */
public final class I420Converter {
    public int framebuffer = 0;
    public ByteBuffer rgba = null;

    public final JavaI420Buffer toI420(int texture, int width, int height) {
        if (texture == 0 || width <= 0 || height <= 0) {
            return null;
        }
        if (this.framebuffer == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            this.framebuffer = ids[0];
        }
        int size = width * height * 4;
        if (this.rgba == null || this.rgba.capacity() < size) {
            this.rgba = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        }
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        this.rgba.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, this.rgba);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);

        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        ByteBuffer dataY = buffer.getDataY();
        ByteBuffer dataU = buffer.getDataU();
        ByteBuffer dataV = buffer.getDataV();
        int strideY = buffer.getStrideY();
        int strideU = buffer.getStrideU();
        int strideV = buffer.getStrideV();
        ByteBuffer pixels = this.rgba;
        for (int y = 0; y < height; y++) {
            int row = y * width * 4;
            for (int x = 0; x < width; x++) {
                int offset = row + x * 4;
                int r = pixels.get(offset) & 0xFF;
                int g = pixels.get(offset + 1) & 0xFF;
                int b = pixels.get(offset + 2) & 0xFF;
                dataY.put(y * strideY + x, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    dataU.put((y / 2) * strideU + x / 2, (byte) u);
                    dataV.put((y / 2) * strideV + x / 2, (byte) v);
                }
            }
        }
        return buffer;
    }

    /**
     * After the GL context is lost its objects are gone, so the handles are dropped, not deleted.
     */
    public final void recreate() {
        this.framebuffer = 0;
    }

    public final void release() {
        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }
        this.rgba = null;
    }
}
