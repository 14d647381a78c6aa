package auth;

import app.bridge.LoginCallback;
import app.bridge.SimpleCallback;
import vixr.bermuda.login.BLoginManager;

/**
 * The login step LoginCallback submits once the Firebase access token has arrived: the token is
 * kept on the login manager, and next receives the provider's access token.
 */
public final class LoginRequest implements Runnable {
    public final LoginCallback owner;
    public final BLoginManager loginManager;
    public final String accessToken;
    public final String firebaseAccessToken;
    public final SimpleCallback next;
    public final int kind;

    public LoginRequest(LoginCallback owner, BLoginManager loginManager, String accessToken, String firebaseAccessToken, SimpleCallback next, int kind) {
        this.owner = owner;
        this.loginManager = loginManager;
        this.accessToken = accessToken;
        this.firebaseAccessToken = firebaseAccessToken;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BLoginManager.setAccessToken(this.loginManager, this.firebaseAccessToken);
        if (this.next != null) {
            this.next.onResult(this.accessToken);
        }
    }
}
