package app.bridge;

import org.json.JSONObject;

/**
 * The cached FCM access token (kind 0, loaded by FirebaseTokenStore) and its expiry in epoch
 * milliseconds. A fresh token comes from the token service (ImageUtils.fetchAccessToken) and is
 * stored under "android_firebase_access_token" and "android_firebase_expiry_date".
 */
public final class TokenState {
    public final int kind;
    public String accessToken = "";
    public long expiryDate = 0L;
    /** Read only by an unreached merged-dispatcher case (app.tasks3.TaskRunnable kind 19). */
    public long current;
    public Object owner;

    public TokenState(int kind) {
        this.kind = kind;
    }

    /**
     * Answers callback with the access token: the cached one while it is valid, unless
     * forceRefresh asks for a fresh one. A failed fetch answers "".
     */
    public final void fetchAccessToken(boolean forceRefresh, CaptureRequest callback) {
        String cached = null;
        synchronized (this) {
            if (!forceRefresh && !this.accessToken.isEmpty() && System.currentTimeMillis() < this.expiryDate) {
                cached = this.accessToken;
            }
        }
        if (cached != null) {
            AppContainer.core.r(callback, cached);
            return;
        }
        AppContainer.instance.execute(() -> AppContainer.core.r(callback, refresh()), "[BMD] TokenState");
    }

    private String refresh() {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AppPrefs.instance.getString(null, "fbuid", "", false));
            String response = ImageUtils.fetchAccessToken(request.toString());
            if (response == null || response.isEmpty()) {
                return "";
            }
            String token;
            long expiry;
            if (response.trim().startsWith("{")) {
                JSONObject json = new JSONObject(response);
                token = json.optString("access_token", json.optString("accessToken"));
                long expiresIn = json.optLong("expires_in", 0L);
                expiry = json.has("expiry_date") ? json.optLong("expiry_date")
                        : System.currentTimeMillis() + (expiresIn > 0L ? expiresIn * 1000L : 3600000L);
            } else {
                token = response.trim();
                expiry = System.currentTimeMillis() + 3600000L;
            }
            if (token.isEmpty()) {
                return "";
            }
            synchronized (this) {
                this.accessToken = token;
                this.expiryDate = expiry;
            }
            AppPrefs.instance.putString("android_firebase_access_token", token);
            AppPrefs.instance.putLong(expiry, "android_firebase_expiry_date");
            return token;
        } catch (Throwable e) {
            ImageUtils.logException(e);
            return "";
        }
    }
}
