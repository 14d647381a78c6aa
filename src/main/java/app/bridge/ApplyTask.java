/*
 * Carries one of four result handlers chosen by mode, with target and payload holding the objects
 * that the handler casts them to. Mode 0 compares a version hint parsed from JSON with a version
 * code and may post a main-thread task. Mode 1 merges extra entries into a result map before
 * delivering it. Mode 2 and every other mode act on a boolean login result: on success they
 * dispatch the provider's id and user info, and on failure they run a listener.
 */
package app.bridge;

import java.util.HashMap;
import java.util.Map;

import render.gl.ActionTask;

import app.login.GoogleLogin;
import app.login.LoginProvider;

import app.tasks4.LoginSyncTask;

import callbacks.CallbackDispatcher;

import ui.AppCallbackHandler;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class ApplyTask implements ResultCallback {
    /**
     * Selects the branch of onResult and so fixes the types expected for target, payload and
     * result.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public ApplyTask(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onFailure() {
        if (mode != 0) {

        }
    }

    @Override
    public void onResult(Object result) {
        switch (mode) {
            case 0: {
                AddressGroupList addressGroupList = (AddressGroupList) target;
                MainActivity mainActivity = (MainActivity) payload;
                String s = (String) result;

                // An empty string does nothing; otherwise the JSON must be an int array of at
                // least two values, the first being the version hint.
                if (!s.isEmpty()) {
                    int[] data = new com.google.gson.GsonBuilder().create().fromJson(s, int[].class);
                    int debugVersionHint = data[0];

                    final int currentDebugVersion = data[1];
                    int currentVersion = addressGroupList.index;
                    // A version code of 0 never triggers the task; with code 100 and hint 105,
                    // ActionTask 7 is posted to the main thread.
                    if (currentVersion != 0 && currentVersion < debugVersionHint) {
                        MyApplication.runOnMainThread(new ActionTask(7, addressGroupList, mainActivity));
                    }
                    return;
                }
                return;
            }
            case 1: {
                HashMap extras = (HashMap) target;
                ResultCallback callback = (ResultCallback) payload;
                // The extras are put last, so they win over result entries with the same key.
                HashMap merged = new HashMap((Map) result);
                merged.putAll(extras);
                CallbackDispatcher.deliver(callback, merged);
                return;
            }
            case 2: {
                GoogleLogin googleLogin = (GoogleLogin) target;
                FilterListener syncTask = (LoginSyncTask) payload;
                boolean isSuccess = (boolean) result;
                // On failure, exceptions from the sync task are logged, not thrown.
                if (!isSuccess) {
                    try {
                        syncTask.run();
                    } catch (Throwable e) {
                        ImageUtils.logException(e);
                    }
                } else {
                    String providerId = googleLogin.providerId;
                    CallbackDispatcher.dispatch(syncTask, providerId, googleLogin.userInfo);
                    googleLogin.getLastAccount(null);
                }
                return;
            }
            default: {
                AppCallbackHandler handler = (AppCallbackHandler) target;
                FilterListener listener = (FilterListener) payload;
                boolean isSuccess = (boolean) result;
                if (isSuccess) {
                    // The handler's target must be a GoogleLogin.
                    final LoginProvider provider = (GoogleLogin) handler.target;
                    String providerId = provider.providerId;
                    CallbackDispatcher.dispatch(listener, providerId, provider.userInfo);
                } else {
                    // A null listener is skipped only on failure; on success it is passed to
                    // dispatch regardless.
                    if (listener != null) {
                        try {
                            listener.run();
                        } catch (Throwable e) {
                            ImageUtils.logException(e);
                        }
                    }
                }
            }
        }

    }


    private void reserve() {
    }

    private void discard() {

    }

    private void settle() {
    }

    private void close() {
    }
}
