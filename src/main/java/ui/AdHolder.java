package ui;

import app.ads.InterstitialAdHolder;

/**
 * Passed to the SDK start call, tying it to the interstitial holder.
 */
public final class AdHolder {
    public final InterstitialAdHolder ad;

    public AdHolder(InterstitialAdHolder interstitialAdHolder) {
        this.ad = interstitialAdHolder;
    }
}
