/*
 * Draw-time hook whose target and action depend on kind: kind 0 reacts to the first draw of a
 * View, and any other kind counts draws on an AppStartTrace.
 */
package ui;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.firebase.perf.metrics.AppStartTrace;

import vixr.bermuda.MyApplication;
import app.core.BackgroundTask;

final public class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public final Object target;
    public final int kind;

    public ViewDrawListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDraw() {
        switch (this.kind) {
            case 0:
                // Zero means no time is recorded yet, so only the first draw stamps
                // elapsedRealtime and posts BackgroundTask 28 to the view; later draws do nothing.
                if (MyApplication.lastTickTime == 0L) {
                    MyApplication.lastTickTime = SystemClock.elapsedRealtime();
                    View view = (View) this.target;
                    view.post(new BackgroundTask(28, this, view));
                }
                break;
            default:
                AppStartTrace trace = (AppStartTrace) this.target;
                trace.J++;
                break;
        }
    }
}
