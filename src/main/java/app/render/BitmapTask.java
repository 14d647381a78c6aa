/*
 * Builds a Bitmap from the bridge's delegate, cast to an int array, at the stored width and
 * height, and passes it to the capture callback; nothing is delivered when the conversion yields
 * null.
 */
package app.render;

import android.graphics.Bitmap;

import app.bridge.CaptureRequest;
import ui.bridge.Bridge;

public final class BitmapTask implements Runnable {
    public final Bridge bridge;
    public final int width;
    public final int height;
    public final CaptureRequest callback;

    public BitmapTask(Bridge bridge, int width, int height, boolean flag, CaptureRequest captureRequest) {
        this.bridge = bridge;
        this.width = width;
        this.height = height;
        this.callback = captureRequest;
    }

    @Override
    public final void run() {
        Bitmap bitmap = Bridge.toBitmap((int[]) this.bridge.delegate, this.width, this.height);
        if (bitmap != null) {
            this.callback.onResult(bitmap);
            // The bitmap is recycled as soon as onResult returns, so the callback must copy the
            // pixels or finish with the bitmap before returning.
            bitmap.recycle();
        }
    }
}
