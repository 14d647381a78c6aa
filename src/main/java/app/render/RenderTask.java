package app.render;

import android.opengl.GLSurfaceView;

/**
 * Runs on the main thread and gives the GL surface its new buffer size. The renderer's resizing
 * flag is cleared afterwards so a later size change can be requested.
 */
public final class RenderTask implements Runnable {
    public final int kind;
    public final GlRenderer renderer;
    public final int width;
    public final int height;

    public RenderTask(GlRenderer renderer, int width, int height, int kind) {
        this.kind = kind;
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                GlRenderer renderer = this.renderer;
                try {
                    GLSurfaceView view = renderer.surfaceView;
                    if (!renderer.disposed && view != null) {
                        view.getHolder().setFixedSize(this.width, this.height);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                renderer.resizing = false;
                return;
        }
    }
}
