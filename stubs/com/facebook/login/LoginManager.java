// Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or web login here: a
// login attempt reports cancel to the registered callback, and logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public final void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).setLoginCallback(callback);
    }

    public final void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).setLoginCallback(null);
    }

    public final void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (FacebookCallback<LoginResult> cb : CallbackManagerImpl.loginCallbacks()) {
                cb.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

}
