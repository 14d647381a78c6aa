/*
 * Serves as the base for login providers, storing the activity, the provider id and the cached
 * user info, display name and access token. The default requestUserInfo and requestAccessToken
 * pass the cached strings to their callback through the core. cleanup and onActivityResult do
 * nothing unless overridden, and subclasses must implement requestLogin, startLogin, logout and
 * revokePermissions.
 */
package app.login;

import android.content.Intent;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;
import app.tasks4.LoginSyncTask;

import callback.TaskCallbackState;

import vixr.bermuda.MainActivity;

public abstract class LoginProvider {
    public final String providerId;
    public final MainActivity activity;
    /**
     * These start empty rather than null, so subclasses can call equals on them, as GoogleLogin
     * does with accessToken.
     */
    public String userInfo = "";
    public String displayName = "";
    public String accessToken = "";

    public LoginProvider(MainActivity activity, String providerId) {
        this.activity = activity;
        this.providerId = providerId;
    }

    public abstract void requestLogin(LoginSyncTask result);

    public void cleanup() {
    }

    public void requestUserInfo(CaptureRequest callback) {
        AppContainer.core.r(callback, this.userInfo);
    }

    public void requestAccessToken(CaptureRequest callback) {
        AppContainer.core.r(callback, this.accessToken);
    }

    public abstract void startLogin(TaskCallbackState callback);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public abstract void logout();

    public abstract void revokePermissions();
    
}
