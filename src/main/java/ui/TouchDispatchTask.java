/*
 * Applies two sets of four crop values to the camera renderers of the bridge's activity. Mode 0
 * locks the activity and updates the active camera's renderer and the activity's render rect. When
 * screenState is 2, it stores all eight values in currentRect instead. Any other mode sets the
 * crop and the display crop on the renderer of the camera that is not active, without the lock.
 */
package ui;

import app.render.BeautyRenderer;
import vixr.bermuda.AndroidWebViewJavascriptInterface;
import vixr.bermuda.MainActivity;

public final class TouchDispatchTask implements Runnable {
    public final int mode;
    public final AndroidWebViewJavascriptInterface bridge;
    public final float valueA1;
    public final float valueA2;
    public final float valueA3;
    public final float valueA4;
    public final float valueB1;
    public final float valueB2;
    public final float valueB3;
    public final float valueB4;

    public TouchDispatchTask(AndroidWebViewJavascriptInterface bridge, int mode, float valueA1, float valueA2, float valueA3, float valueA4, float valueB1, float valueB2, float valueB3, float valueB4) {
        this.mode = mode;
        this.bridge = bridge;
        this.valueA1 = valueA1;
        this.valueA2 = valueA2;
        this.valueA3 = valueA3;
        this.valueA4 = valueA4;
        this.valueB1 = valueB1;
        this.valueB2 = valueB2;
        this.valueB3 = valueB3;
        this.valueB4 = valueB4;
    }

    @Override
    public final void run() {
        AndroidWebViewJavascriptInterface bridge = this.bridge;
        int mode = this.mode;
        float valueA1 = this.valueA1;
        float valueA2 = this.valueA2;
        float valueA3 = this.valueA3;
        float valueA4 = this.valueA4;
        float valueB1 = this.valueB1;
        float valueB2 = this.valueB2;
        float valueB3 = this.valueB3;
        float valueB4 = this.valueB4;

        MainActivity activity = bridge.activity;
        if (mode == 0) {
            // Locks the activity, so the state check and the update happen together.
            synchronized (activity) {
                if (activity.screenState != 2) {
                    BeautyRenderer renderer = activity.isFrontCamera ? activity.frontRenderer : activity.backRenderer;
                    renderer.setCropRect(valueA1, valueA2, valueA3, valueA4);
                    activity.setRenderRect(valueB1, valueB2, valueB3, valueB4);
                    return;
                }
                // Example: in state 2, values a1..a4 and b1..b4 are kept as one 8-element array, A
                // values first, and no renderer is touched.
                activity.currentRect = new float[]{valueA1, valueA2, valueA3, valueA4, valueB1, valueB2, valueB3, valueB4};
            }
            return;
        }

        // The choice is the reverse of mode 0: front is picked when the back camera is active, and
        // the other way round.
        BeautyRenderer frontRenderer = activity.frontRenderer;
        BeautyRenderer cropRenderer = activity.isFrontCamera ? activity.backRenderer : frontRenderer;
        cropRenderer.setCropRect(valueA1, valueA2, valueA3, valueA4);
        activity = bridge.activity;
        BeautyRenderer displayRenderer = activity.isFrontCamera ? activity.backRenderer : activity.frontRenderer;
        displayRenderer.setDisplayCrop(valueB1, valueB2, valueB3, valueB4);
    }
}
