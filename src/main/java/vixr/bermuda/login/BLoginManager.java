package vixr.bermuda.login;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.bridge.AppPrefs;
import app.bridge.CaptureRequest;
import app.bridge.FilterListener;
import app.bridge.ImageUtils;
import app.login.FacebookLogin;
import app.login.GoogleLogin;
import app.login.LoginProvider;
import app.tasks4.LoginSyncTask;
import callback.TaskCallbackState;
import common.LoginCallback;
import status.StatusCode;
import vixr.bermuda.MainActivity;

/**
 * The activity's login providers, keyed by provider id ("google.com", "facebook.com"), and the
 * one that is signed in now. GoogleLogin registers for activity results in its constructor, so
 * this manager is built while the activity is created.
 */
public final class BLoginManager {
    public final MainActivity activity;
    public final LinkedHashMap providers = new LinkedHashMap();
    public LoginProvider currentProvider = null;
    public String userId = "";
    public String accessToken = "";

    public BLoginManager(MainActivity activity) {
        this.activity = activity;
        addProvider(new GoogleLogin(activity));
        addProvider(new FacebookLogin(activity));
    }

    private void addProvider(LoginProvider provider) {
        this.providers.put(provider.providerId, provider);
    }

    public static LoginProvider getCurrentProvider(BLoginManager manager) {
        synchronized (manager) {
            return manager.currentProvider;
        }
    }

    public static void setCurrentProvider(BLoginManager manager, LoginProvider provider) {
        synchronized (manager) {
            manager.currentProvider = provider;
        }
    }

    public static void setUserId(BLoginManager manager, String userId) {
        synchronized (manager) {
            manager.userId = userId;
        }
    }

    public static void setAccessToken(BLoginManager manager, String accessToken) {
        synchronized (manager) {
            manager.accessToken = accessToken;
        }
    }

    private synchronized ArrayList providerList() {
        return new ArrayList(this.providers.values());
    }

    /**
     * Asks every provider whether it is still signed in. The first one that is becomes current
     * and callback hears onCheckLogin; once all have answered without one, onFailure.
     */
    public final void checkLoggedin(LoginCallback callback) {
        ArrayList list = providerList();
        HashMap pending = new HashMap();
        synchronized (pending) {
            for (Object provider : list) {
                pending.put(((LoginProvider) provider).providerId, Boolean.FALSE);
            }
        }
        FilterListener listener = new TaskCallbackState(this, null, callback);
        for (Object provider : list) {
            LoginProvider p = (LoginProvider) provider;
            try {
                p.requestLogin(new LoginSyncTask(this, pending, p, listener));
            } catch (Throwable e) {
                ImageUtils.logException(e);
            }
        }
    }

    /**
     * Starts the user's login with one provider; an unknown id fails at once with status 6.
     */
    public final void login(String providerId, FilterListener listener) {
        LoginProvider provider;
        synchronized (this) {
            provider = (LoginProvider) this.providers.get(providerId);
        }
        if (provider == null) {
            ImageUtils.logMessage("[BMD] BLoginManager", "login(). Unknown provider: " + providerId);
            if (listener != null) {
                listener.onError(new StatusCode(6));
            }
            return;
        }
        provider.startLogin(new TaskCallbackState(this, provider, listener));
    }

    /**
     * Signs out of one provider, or of every provider when providerId is null, and forgets the
     * current provider with its user id and token.
     */
    public final void logout(String providerId) {
        for (Object provider : providerList()) {
            LoginProvider p = (LoginProvider) provider;
            if (providerId == null || providerId.equals(p.providerId)) {
                try {
                    p.logout();
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
            }
        }
        synchronized (this) {
            if (providerId == null || (this.currentProvider != null && providerId.equals(this.currentProvider.providerId))) {
                this.currentProvider = null;
                this.userId = "";
                this.accessToken = "";
            }
        }
        AppPrefs.instance.remove("android_last_login_provider_name");
    }

    /**
     * Withdraws the app's permissions at the provider; the provider signs out when that is done.
     */
    public final void revoke(String providerId) {
        LoginProvider provider;
        synchronized (this) {
            provider = providerId == null ? null : (LoginProvider) this.providers.get(providerId);
        }
        if (provider != null) {
            provider.revokePermissions();
        }
    }

    public final synchronized String getLoggedInProvider() {
        return this.currentProvider == null ? null : this.currentProvider.providerId;
    }

    /**
     * Answers the current provider's userInfo JSON, or "" when no one is signed in.
     */
    public final void getLoggedInProfile(CaptureRequest callback) {
        LoginProvider provider = getCurrentProvider(this);
        if (provider == null) {
            callback.onResult("");
            return;
        }
        provider.requestUserInfo(callback);
    }

    /**
     * None of the providers here signs in through a link, so an incoming intent changes nothing.
     */
    public final void checkIntent(Intent intent) {
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Object provider : providerList()) {
            ((LoginProvider) provider).onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void dispose() {
        for (Object provider : providerList()) {
            ((LoginProvider) provider).cleanup();
        }
    }
}
