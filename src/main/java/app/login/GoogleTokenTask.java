package app.login;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import app.util.ResultListener;

/**
 * Takes a new Google ID token into the provider: it becomes the access token and the token of the
 * userInfo JSON, as the Facebook provider builds it. The callback then hears true, or false when
 * the JSON could not be built.
 */
public final class GoogleTokenTask implements ResultListener {
    public final GoogleLogin login;
    public final String token;
    public final GoogleSignInAccount account;
    public final CaptureRequest callback;

    public GoogleTokenTask(GoogleLogin login, String token, GoogleSignInAccount account, CaptureRequest callback) {
        this.login = login;
        this.token = token;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object first, Object second) {
        boolean ok;
        synchronized (this.login) {
            try {
                JSONObject user = new JSONObject();
                user.put("gender", "");
                user.put("providerId", this.login.providerId);
                user.put("accessToken", this.token);
                this.login.userInfo = user.toString();
                this.login.accessToken = this.token;
                this.login.forceSignIn = false;
                ok = true;
            } catch (Throwable e) {
                ImageUtils.logException(e);
                ok = false;
            }
        }
        AppContainer.core.t(this.callback, ok);
    }
}
