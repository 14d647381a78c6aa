package handlers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.bridge.ImageUtils;
import app.login.LoginProvider;

/**
 * Finishes a Google account task for a login provider. Kind 12, revoking access: once revoked,
 * the provider also signs out, as the Facebook provider does after removing its permissions.
 */
public final class CompletionHandler implements OnCompleteListener {
    public final Object owner;
    public final int kind;

    public CompletionHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful() && task.getException() != null) {
            ImageUtils.logException(task.getException());
        }
        switch (this.kind) {
            default:
                ((LoginProvider) this.owner).logout();
                return;
        }
    }
}
