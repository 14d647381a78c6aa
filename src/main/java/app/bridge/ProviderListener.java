/*
 * Receives the outcome of one IntegrityTokenHolder's provider request, storing the provider on
 * success and clearing the pending task on failure.
 */
package app.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.StandardIntegrityManager;

public final class ProviderListener implements OnSuccessListener, OnFailureListener {

    public final IntegrityTokenHolder holder;

    public ProviderListener(IntegrityTokenHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        holder.tokenProvider = (StandardIntegrityManager.StandardIntegrityTokenProvider) o;
    }

    @Override
    public void onFailure(Exception e) {
        // Clear the pending task so a later call can prepare again.
        synchronized (holder) {
            holder.providerTask = null;
        }
    }
}
