package app.render;

import android.opengl.GLES20;

/**
 * An offscreen RGBA texture with its framebuffer. The texture is (re)allocated when the size
 * changes; with mipmaps set it uses a mipmapped minification filter. GL calls must come from the
 * GL thread.
 */
public final class TextureFramebuffer {
    public final boolean mipmaps;
    public int texture = 0;
    public int framebuffer = 0;
    public int width = 0;
    public int height = 0;
    private final int[] previousFramebuffer = new int[1];

    public TextureFramebuffer(boolean mipmaps) {
        this.mipmaps = mipmaps;
    }

    public final void resize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid size: " + width + "x" + height);
        }
        if (this.texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            this.texture = ids[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    this.mipmaps ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glGenFramebuffers(1, ids, 0);
            this.framebuffer = ids[0];
        }
        if (width == this.width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, this.previousFramebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.previousFramebuffer[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Draws go to the texture until unbind, which restores the framebuffer bound before.
     */
    public final void bind() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, this.previousFramebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glViewport(0, 0, this.width, this.height);
    }

    public final void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.previousFramebuffer[0]);
    }

    public final void release() {
        if (this.texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.texture}, 0);
            this.texture = 0;
        }
        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }
        this.width = 0;
        this.height = 0;
    }
}
