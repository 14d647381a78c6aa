/*
 * Runs one of several small actions on a target chosen by kind, so other classes can queue work as
 * a single Runnable. The caller must pass a target of the type that its kind casts to. Kinds 0 to
 * 2 are fixed, and every other value is treated as a CallFragment action.
 */
package app.render;

import android.view.View;

import app.bridge.ImageUtils;

import ui.CallFragment;

import vixr.bermuda.AndroidWebViewJavascriptInterface;
import vixr.bermuda.MainActivity;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public TaskRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        CallFragment callFragment;
        switch (this.kind) {
            // Retries a camera switch toward the opposite of the stored flag.
            case 0:
                ((CameraSwitchListener) this.target).capturer.switchCamera(!this.flag, null);
                return;
            case 1:
                ((CaptureObserverProxy) this.target).setEnabled(this.flag);
                return;
            // True shows the GL view and hides the movie view; false only hides the GL view and
            // leaves the movie view as it was.
            case 2:
                MainActivity mainActivity = ((AndroidWebViewJavascriptInterface) this.target).activity;
                boolean z = this.flag;
                if (z) {
                    mainActivity.movieView.setVisibility(View.INVISIBLE);
                    mainActivity.glView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    mainActivity.glView.setVisibility(View.INVISIBLE);
                    return;
                }
            default:
                callFragment = (CallFragment) this.target;
                boolean z2 = this.flag;
                if (z2) {
                    ImageUtils.logDebug("CallFragment.dismiss() finish()");
                    callFragment.activity.finish();
                    return;
                } else {
                    // canAnswer works as a once-only guard. The first false run sets
                    // pendingUpdate, marks canAnswer and sends the task to the back; later runs
                    // clear pendingUpdate and do nothing else.
                    boolean alreadyMoved = callFragment.canAnswer;
                    callFragment.pendingUpdate = !alreadyMoved;
                    if (!alreadyMoved) {
                        callFragment.canAnswer = true;
                        callFragment.activity.moveTaskToBack(false);
                    }
                    return;
                }
        }
    }
}
