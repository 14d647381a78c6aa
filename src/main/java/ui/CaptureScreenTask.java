/*
 * Turns a captured bitmap into a data URI and reports it to the web layer by evaluating
 * AndroidHandler.OnCapturedScreen through the shared bridge. Missing dimensions are filled in from
 * the bitmap before conversion. Every exit clears the activity's resumeFlag before the callback is
 * evaluated, so the flag is reset whether the capture succeeds or fails.
 */
package ui;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.ImageUtils;
import vixr.bermuda.MainActivity;

public final class CaptureScreenTask implements Runnable {
    public final MainActivity activity;
    public final int width, height, rotation;
    public final Bitmap bitmap;

    public CaptureScreenTask(MainActivity activity, int width, int height, Bitmap bitmap, int rotation) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        int w = width, h = height, r = rotation;
        final MainActivity activity = this.activity;
        Bitmap bm = this.bitmap;
        AtomicBoolean resumeFlag = activity.resumeFlag;
        String result = null;
        // A width of zero means the bitmap's own size is used; a zero height alone keeps the given
        // width and derives the height from the aspect ratio.
        if (w == 0) {
            try {
                w = bm.getWidth();
                h = bm.getHeight();
            } catch (Throwable t) {
                t.printStackTrace();
                resumeFlag.set(false);
                // result is still null here, so the script receives the literal null, as on the
                // final failure path.
                BridgeHolder.bridge.evaluate("AndroidHandler.OnCapturedScreen("+result+")", false);
                return;
            }
        } else if (h == 0) {
            try {
                // Multiplying first keeps integer precision: width 300 with a 1920x1080 bitmap
                // gives 300*1080/1920 = 168. A bitmap width of zero throws ArithmeticException and
                // takes the failure path.
                h = w * bm.getHeight() / bm.getWidth();
            } catch (Throwable t) {
                t.printStackTrace();
                resumeFlag.set(false);
                BridgeHolder.bridge.evaluate("AndroidHandler.OnCapturedScreen("+result+")", false);
                return;
            }
        }
        try {
            result = ImageUtils.bitmapToDataUri(bm, w, h,r, null);
            resumeFlag.set(false);
            // The data URI is wrapped in single quotes so the script receives it as a string
            // literal.
            BridgeHolder.bridge.evaluate("AndroidHandler.OnCapturedScreen('"+result+"')", false);
            return;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        resumeFlag.set(false);
        BridgeHolder.bridge.evaluate("AndroidHandler.OnCapturedScreen(null)", false);
    }
}
