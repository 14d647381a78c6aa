/*
 * Runs one of two ad jobs, chosen by mode. Mode 0 starts Mobile Ads SDK initialization with an
 * AdHolder listener that later enables the holder. Any other mode tells the web side whether an
 * interstitial is loaded. Each job catches its own failures so the thread running the task keeps
 * going.
 */
package ui;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.InterstitialAdHolder;
import app.bridge.ImageUtils;
import vixr.bermuda.MyApplication;

public final class AdInitTask implements Runnable {
    public final InterstitialAdHolder holder;
    public final int mode; // 0=initialize ad system, 1=report ready state

    public AdInitTask(InterstitialAdHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                InterstitialAdHolder interstitialAdHolder = this.holder;
                try {
                    MobileAds.initialize(MyApplication.getAppContext(), new AdHolder(interstitialAdHolder));
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
                return;
            }
            default: {
                InterstitialAdHolder interstitialAdHolder2 = this.holder;
                try {
                    // Ready means only that a loaded ad object is present. The call sent is, for
                    // example, AndroidHandler.OnInterstitialAdReadyState(true).
                    boolean isReady = ((InterstitialAd) interstitialAdHolder2.ad) != null;
                    StringBuilder builder = new StringBuilder();
                    builder.append("AndroidHandler.OnInterstitialAdReadyState(");
                    builder.append(isReady);
                    builder.append(")");
                    BridgeHolder.bridge.send(builder.toString(), false);
                } catch (Throwable e) {
                    // reporting is best effort
                }
                return;
            }
        }
    }
}
