package ui;

import com.google.android.gms.internal.ads.zzbrq;

import app.adcore.AdLoadFailure;
import app.adinterstitial.InterstitialLoadListener;
import app.adinterstitial.LoadedInterstitial;
import app.ads.InterstitialAdHolder;

public final class InterstitialLoadCallback extends InterstitialLoadListener {
    public final InterstitialAdHolder ad;

    public InterstitialLoadCallback(InterstitialAdHolder interstitialAdHolder) {
        this.ad = interstitialAdHolder;
    }

    @Override
    public final void onAdFailedToLoad(AdLoadFailure loadAdError) {
        // Cleared so the ready check reports false after a failed load.
        this.ad.ad = null;
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdFailedToLoad()", false);
    }

    @Override
    public final void onAdLoaded(Object obj) {
        LoadedInterstitial loadedAd = (LoadedInterstitial) obj;
        // Stored before the callback is attached and the page is notified. The callback clears it
        // again when the ad is shown.
        this.ad.ad = (zzbrq) loadedAd;
        loadedAd.setFullScreenContentCallback(new InterstitialCallback(this));
        BridgeHolder.bridge.send("AndroidHandler.OnInterstitialAdLoaded()", false);
    }
}
