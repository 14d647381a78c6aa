package capture;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import vixr.bermuda.beautification.BertyDeviceGate;

/**
 * Completion listener of the beauty device gate (kind 8): once remote config has been fetched the
 * gate's switch check runs. fail() throws the error the GL state code reports for a bad argument.
 */
public final class CapturedFrame implements OnCompleteListener {
    public final int kind;

    public CapturedFrame(int kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            default:
                BertyDeviceGate.onTaskDone(task);
                return;
        }
    }
}
