package ui;

import app.ads.InterstitialAdHolder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Kind 0: answers the page's callbackId with the FCM registration token, or null. */
public final class TokenListener implements OnCompleteListener {
    public final String callbackId;
    public final int kind;

    public TokenListener(String callbackId, int kind) {
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        String token = task.isSuccessful() ? (String) task.getResult() : null;
        InterstitialAdHolder.sendString(this.callbackId, token, false);
    }
}
