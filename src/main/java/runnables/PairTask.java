package runnables;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import app.ads.InterstitialAdHolder;
import app.bridge.CaptureRequest;
import ui.AppStorage;
import ui.BridgeHolder;
import ui.InterstitialLoadCallback;
import vixr.bermuda.MainActivity;

/**
 * Work the JS bridge hands on, by kind. 14 deletes the listed app-storage files; 15 shows the
 * loaded interstitial on the activity; 16 loads an interstitial for the app's ad unit; 19 and 20
 * hand the product (subscription) info JSON to the callback; 25 takes the splash image out of the
 * layout once the page has long been shown.
 */
public final class PairTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 14: {
                AppStorage storage = (AppStorage) this.first;
                for (Object name : (List) this.second) {
                    storage.removeItem((String) name);
                }
                return;
            }
            case 15: {
                InterstitialAdHolder holder = (InterstitialAdHolder) this.first;
                InterstitialAd ad = (InterstitialAd) holder.ad;
                if (ad == null) {
                    BridgeHolder.bridge.evaluate("AndroidHandler.OnInterstitialAdClosed()", false);
                    return;
                }
                ad.show((Activity) this.second);
                return;
            }
            case 16: {
                InterstitialAdHolder holder = (InterstitialAdHolder) this.first;
                // The app's own ad unit, compiled in like its other account ids.
                String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                AdRequest request = new AdRequest.Builder().build();
                holder.request = request;
                InterstitialAd.load((Context) this.second, adUnitId, request, new InterstitialLoadCallback(holder));
                return;
            }
            case 19:
            case 20:
                ((CaptureRequest) this.first).onResult(this.second);
                return;
            case 25: {
                MainActivity activity = (MainActivity) this.first;
                View splash = (View) this.second;
                if (splash.getParent() instanceof ViewGroup) {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
                if (activity.splashView == splash) {
                    activity.splashView = null;
                }
                return;
            }
            default:
                return;
        }
    }
}
