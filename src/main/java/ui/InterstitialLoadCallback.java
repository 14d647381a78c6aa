/*
 * Receives the interstitial load result for a holder. On success it stores the ad, attaches an
 * InterstitialCallback so show and dismiss events are reported, and tells the web side. On failure
 * it clears the stored ad and reports the failure.
 */
package ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.InterstitialAdHolder;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdHolder ad;

    public InterstitialLoadCallback(InterstitialAdHolder interstitialAdHolder) {
        this.ad = interstitialAdHolder;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.ad.ad = null;
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdFailedToLoad()", false);
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd loadedAd = obj;
        this.ad.ad = loadedAd;
        loadedAd.setFullScreenContentCallback(new InterstitialCallback(this));
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdLoaded()", false);
    }
}
