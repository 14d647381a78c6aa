/*
 * Marks the shared interstitial holder as enabled once the Mobile Ads SDK reports that
 * initialization has finished, so ads can be loaded from then on.
 */
package ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ads.InterstitialAdHolder;

public final class AdHolder implements OnInitializationCompleteListener {
    public final InterstitialAdHolder ad;

    public AdHolder(InterstitialAdHolder interstitialAdHolder) {
        this.ad = interstitialAdHolder;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // Ads can be loaded from now on.
        this.ad.enabled = true;
    }
}
