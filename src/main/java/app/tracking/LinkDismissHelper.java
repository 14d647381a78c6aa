package app.tracking;

import org.json.JSONObject;

import java.util.HashMap;

import app.bridge.CallReporter;
import app.bridge.FirebaseTokenStore;
import app.bridge.ImageUtils;
import ui.ActionCallback;

/**
 * The app's incoming-call state, shared through SharedDispatcherHolder. closed is set while a call
 * holds the app (from the call push until the call screen is gone); helper, options and
 * sessionExtras keep the call's sender, finderId and token. Answering or declining on this device
 * sends the caller a "dismiss" push (sendCallResponse), so the caller's page learns the call was
 * taken here.
 */
public final class LinkDismissHelper {
    public static final String FCM_SEND_URL = "https://fcm.googleapis.com/v1/projects/YOUR_PROJECT_ID/messages:send";

    public final int kind;
    public boolean closed;
    public Object helper;
    public Object options;
    public Object sessionExtras;

    public LinkDismissHelper(int kind) {
        this.kind = kind;
    }

    public final synchronized boolean isClosed() {
        return this.closed;
    }

    public final synchronized void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * Fetches an FCM access token, then sends the dismissal to the caller's device (callId is the
     * caller's token, callerUid its user id); ActionCallback retries once with a fresh token.
     */
    public final void sendCallResponse(String callId, String callerUid, String userId, String finderId) {
        FirebaseTokenStore.tokenState.fetchAccessToken(false, new ActionCallback(this, callId, callerUid, userId, finderId));
    }

    /**
     * Sends one "dismiss" push through FCM HTTP v1: to the device token `to`, for the user
     * `fbUid`, from `sender`, about the call `finderId`. Returns whether FCM took it.
     */
    public static boolean sendFcmDismissal(String accessToken, String to, String fbUid, String sender, String finderId) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", "dismiss");
            data.put("fbUid", fbUid);
            data.put("sender", sender);
            data.put("finderId", finderId);
            JSONObject android = new JSONObject();
            android.put("priority", "high");
            JSONObject message = new JSONObject();
            message.put("token", to);
            message.put("data", data);
            message.put("android", android);
            JSONObject root = new JSONObject();
            root.put("message", message);
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + accessToken);
            new CallReporter(FCM_SEND_URL, root.toString(), headers).call();
            return true;
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return false;
        }
    }
}
