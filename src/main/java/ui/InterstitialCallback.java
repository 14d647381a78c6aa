package ui;

import app.adcore.ContentCallback;

/**
 * Both dismissal and a failed show send the same closed event, so the page handles them alike.
 */
public final class InterstitialCallback extends ContentCallback {
    public final InterstitialLoadCallback outer;

    public InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.outer = interstitialLoadCallback;
    }

    @Override
    public final void onAdDismissed() {
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdClosed()", false);
    }

    @Override
    public final void onAdShowFailed() {
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdClosed()", false);
    }

    @Override
    public final void onAdShown() {
        // Cleared once shown, so the ready check reports false and the ad is not shown twice.
        this.outer.ad.ad = null;
    }
}
