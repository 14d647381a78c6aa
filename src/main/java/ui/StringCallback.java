package ui;

import app.ads.InterstitialAdHolder;

import app.bridge.ResultCallback;

/**
 * Answers the page's callbackId with a string result: kind 0 the logged-in profile (JSON), 1 the
 * FCM access token, 2 the response of an FCM send. A failure answers null.
 */
public final class StringCallback implements ResultCallback {
    public final String callbackId;
    public final int kind;

    public StringCallback(String callbackId, int kind) {
        this.callbackId = callbackId;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        InterstitialAdHolder.sendString(this.callbackId, (String) result, this.kind != 1);
    }

    @Override
    public void onFailure() {
        InterstitialAdHolder.sendString(this.callbackId, null, false);
    }

    @Override
    public void onError() {
        onFailure();
    }
}
