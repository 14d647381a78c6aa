/*
 * Prepares a Play Integrity standard token provider at most once per holder, using the Firebase
 * sender id as the cloud project number. A pending providerTask or a stored tokenProvider blocks
 * further attempts. ProviderListener fills in tokenProvider on success and clears providerTask on
 * failure.
 */
package app.bridge;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.firebase.FirebaseApp;

public final class IntegrityTokenHolder {

    /**
     * volatile because ProviderListener writes it without taking the holder's lock.
     */
    public volatile StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider;

    public Task providerTask;

    public final synchronized void prepareToken(Context context) {
        // Because the method is synchronized, this check keeps two callers from starting two
        // requests.
        if (tokenProvider != null || providerTask != null) {
            return;
        }

        long projectNumber = 0L;
        try {
            final FirebaseApp app = FirebaseApp.getInstance();
            String s = app.getOptions().getGcmSenderId();
            if (s != null && !s.isEmpty()) {
                projectNumber = Long.parseLong(s);
            }
        } catch (Exception ignored) {
            // ignore.
        }

        // A missing or unparsable sender id leaves 0, and then no request is made.
        if (projectNumber == 0L) {
            return;
        }

        StandardIntegrityManager integrityManager = IntegrityManagerFactory.createStandard(context.getApplicationContext());

        StandardIntegrityManager.PrepareIntegrityTokenRequest request = StandardIntegrityManager.PrepareIntegrityTokenRequest
                .builder()
                .setCloudProjectNumber(projectNumber)
                .build();

        final Task<StandardIntegrityManager.StandardIntegrityTokenProvider> task = integrityManager.prepareIntegrityToken(request);
        providerTask = task.addOnSuccessListener(new ProviderListener(this))
                .addOnFailureListener(new ProviderListener(this));
    }
}
