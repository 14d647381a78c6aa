package app.dispatch;

import android.os.Handler;

import app.detect.Detector;
import ui.BridgeHolder;
import vixr.bermuda.MainActivity;

/**
 * Kind 29: tells the page which object detector the start-up selection set (TaskRunner, on the main
 * handler). While the new detector is still loading its model, the step posts itself again on the
 * handler and retries.
 */
public final class RetryRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final Handler handler;

    public RetryRunnable(int kind, Object target, Object value, Handler handler) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.handler = handler;
    }

    @Override
    public void run() {
        MainActivity mainActivity = (MainActivity) this.target;
        Detector detector = mainActivity.analyticsSession;
        if (detector != null && detector.initTask != null) {
            this.handler.postDelayed(this, 200L);
            return;
        }
        BridgeHolder.bridge.send("AndroidHandler.OnSetObjectDetector(\"" + this.value + "\")", true);
    }
}
