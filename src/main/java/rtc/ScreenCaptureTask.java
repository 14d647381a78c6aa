package rtc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.bridge.AppContainer;
import ui.BridgeHolder;
import ui.CaptureScreenTask;
import vixr.bermuda.MainActivity;

/**
 * Kind 1, on the main thread: draws the activity's window into a bitmap and hands it to
 * CaptureScreenTask in the background, which scales and encodes it for the page. A window that
 * cannot be drawn answers OnCapturedScreen(null) and ends the capture.
 */
public final class ScreenCaptureTask implements Runnable {
    public final MainActivity activity;
    public final int width;
    public final int height;
    public final int quality;
    public final int kind;

    public ScreenCaptureTask(MainActivity activity, int width, int height, int quality, int kind) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.quality = quality;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        Bitmap bitmap;
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
        } catch (Throwable e) {
            e.printStackTrace();
            activity.resumeFlag.set(false);
            BridgeHolder.bridge.evaluate("AndroidHandler.OnCapturedScreen(null)", false);
            return;
        }
        AppContainer.instance.execute(new CaptureScreenTask(activity, this.width, this.height, bitmap, this.quality), null);
    }
}
