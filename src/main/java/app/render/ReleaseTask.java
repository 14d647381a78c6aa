/*
 * Frees a BeautyRenderer's GL resources. It deletes the texture ids and releases the frame
 * renderer, both framebuffers and the I420 converter, skipping any that were passed as null. It
 * then asks every loader in the surface's processors map to release and empties the map.
 */
package app.render;

import android.opengl.GLES20;

import java.util.Iterator;

import app.animation.SpriteSequenceLoader;

public final class ReleaseTask implements Runnable {
    public final int[] textureIds;
    public final FrameRenderer shader;
    public final TextureFramebuffer buffer;
    public final TextureFramebuffer texture;
    public final I420Converter overlay;
    public final BeautyRenderer surface;

    public ReleaseTask(BeautyRenderer surface, int[] textureIds, FrameRenderer shader, TextureFramebuffer buffer, TextureFramebuffer texture, I420Converter overlay) {
        this.surface = surface;
        this.textureIds = textureIds;
        this.shader = shader;
        this.buffer = buffer;
        this.texture = texture;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        BeautyRenderer surface = this.surface;
        int[] textureIds = this.textureIds;
        FrameRenderer shader = this.shader;
        TextureFramebuffer buffer = this.buffer;
        TextureFramebuffer texture = this.texture;
        I420Converter overlay = this.overlay;
        if (textureIds != null) {
            // glDeleteTextures acts on the current GL context, so this task belongs on the GL
            // thread that created the textures.
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        }
        if (shader != null) {
            shader.release();
        }
        if (buffer != null) {
            buffer.release();
        }
        if (texture != null) {
            texture.release();
        }
        if (overlay != null) {
            overlay.release();
        }
        // Iterating and clearing happen under the map's own lock, so each loader present at that
        // moment is asked to release before the map is emptied.
        synchronized (surface.processors) {
            Iterator iterator = surface.processors.values().iterator();
            while (iterator.hasNext()) {
                ((SpriteSequenceLoader) iterator.next()).requestRelease();
            }
            surface.processors.clear();
        }
    }
}
