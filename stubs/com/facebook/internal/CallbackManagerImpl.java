// Stand-in for the Facebook SDK's CallbackManagerImpl, the CallbackManager that
// CallbackManager.Factory.create() hands out: it keeps the login callback registered on it.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackManagerImpl implements CallbackManager {
    private static final List<CallbackManagerImpl> managers = new CopyOnWriteArrayList<>();
    private volatile FacebookCallback<LoginResult> loginCallback;

    public CallbackManagerImpl() {
        managers.add(this);
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    public static List<FacebookCallback<LoginResult>> loginCallbacks() {
        List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();
        for (CallbackManagerImpl manager : managers) {
            FacebookCallback<LoginResult> cb = manager.loginCallback;
            if (cb != null) {
                callbacks.add(cb);
            }
        }
        return callbacks;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
