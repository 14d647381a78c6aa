package app.callback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.bridge.ImageUtils;

/** Told when a background step completes, by kind. 9: the first remote config fetch. */
public final class StackTrimmer implements OnCompleteListener {
    public final int kind;

    public StackTrimmer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        boolean ok = task != null && task.isSuccessful();
        ImageUtils.logKeyValue("remote_config_fetched", String.valueOf(ok));
        if (!ok && task != null && task.getException() != null) {
            ImageUtils.logException(task.getException());
        }
    }
}
