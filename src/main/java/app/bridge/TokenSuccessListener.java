/*
 * Passes the outcome of an integrity token request to a JsCallback: the token string on success,
 * or null on failure, so null marks a failure.
 */
package app.bridge;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.integrity.StandardIntegrityManager;

import callbacks.CallbackDispatcher;

import ui.JsCallback;

public final class TokenSuccessListener implements OnSuccessListener, OnFailureListener {

    public final JsCallback callback;

    public TokenSuccessListener(JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        CallbackDispatcher.deliver(callback, ((StandardIntegrityManager.StandardIntegrityToken) o).token());
    }

    @Override
    public void onFailure(Exception exception) {
        CallbackDispatcher.deliver(callback, null);
    }
}
