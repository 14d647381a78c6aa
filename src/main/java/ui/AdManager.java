/*
 * Builds one shared interstitial holder when the class is first loaded, starting disabled with no
 * ad or request, and queues SDK initialization on the core executor.
 */
package ui;

import app.ads.InterstitialAdHolder;
import app.bridge.AppContainer;

public abstract class AdManager {
    public static final InterstitialAdHolder ad;

    static {
        InterstitialAdHolder interstitialAdHolder = new InterstitialAdHolder(1);
        interstitialAdHolder.enabled = false;
        interstitialAdHolder.ad = null;
        interstitialAdHolder.request = null;
        AppContainer.core.execute(new AdInitTask(interstitialAdHolder, 0), null);
        ad = interstitialAdHolder;
    }
}
