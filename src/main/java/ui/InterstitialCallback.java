/*
 * Full-screen callback attached to each loaded interstitial. Dismissal and failure to show both
 * send the same closed message. Showing clears the holder's ad, so the ready check reports false
 * until another ad loads.
 */
package ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback outer;

    public InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.outer = interstitialLoadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdClosed()", false);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdClosed()", false);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        this.outer.ad.ad = null;
    }
}
