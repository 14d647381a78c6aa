package listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.bridge.ImageUtils;

/**
 * Ends a Google sign-out; only a failure is logged.
 */
public final class SignOutListener implements OnCompleteListener {

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful() && task.getException() != null) {
            ImageUtils.logException(task.getException());
        }
    }
}
