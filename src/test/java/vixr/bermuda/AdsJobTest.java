package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.bridge.AppPrefs;
import com.google.android.gms.ads.AdActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Ads and consent (job 15): the interstitial ad the page loads and shows, and the user's consent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class AdsJobTest {
    private static List<String> ads() {
        return PageLog.all("AndroidHandler.OnInterstitialAd");
    }

    @Test
    public void anInterstitialAdLoadsShowsOnceAndClosesAndConsentReachesAnalytics() {
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("onFirst");
        AppHost.run(300);

        bridge.isInterstitialAdReady();
        bridge.loadInterstitialAd();
        AppHost.run(300);
        bridge.isInterstitialAdReady();
        bridge.showInterstitialAd();
        AppHost.run(300);
        // Shown once, the ad is used up: not ready, and showing again just reports it closed.
        bridge.isInterstitialAdReady();
        bridge.showInterstitialAd();
        AppHost.run(300);
        assertEquals(Arrays.asList("AndroidHandler.OnInterstitialAdReadyState(false)", "AndroidHandler.OnInterstitialAdLoaded()",
                "AndroidHandler.OnInterstitialAdReadyState(true)", "AndroidHandler.OnInterstitialAdClosed()",
                "AndroidHandler.OnInterstitialAdReadyState(false)", "AndroidHandler.OnInterstitialAdClosed()"), ads());

        // While the ads SDK's ad screen is up, the page can close it.
        Activity adScreen = Robolectric.buildActivity(AdActivity.class).create().start().resume().get();
        bridge.stopInterstitialAd();
        assertTrue(adScreen.isFinishing());

        // Consent from the page goes to analytics; a kind that analytics doesn't know is skipped.
        ShadowLog.clear();
        bridge.setConsent("{\"ad_storage\":\"granted\",\"analytics_storage\":\"denied\"}");
        bridge.setConsent("{\"ad_storage\":\"denied\",\"location\":\"granted\"}");
        List<ShadowLog.LogItem> consent = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(2, consent.size());
        assertEquals("setConsent {AD_STORAGE=GRANTED, ANALYTICS_STORAGE=DENIED}", consent.get(0).msg);
        assertEquals("setConsent {AD_STORAGE=DENIED}", consent.get(1).msg);

        // Marketing counts as accepted only when the agreement screen stored it so (1).
        bridge.isAcceptedMarketing("onMarketing");
        AppPrefs.instance.putInt(activity, "AGREEMENT_TERMS", 0);
        bridge.isAcceptedMarketing("onMarketing");
        AppPrefs.instance.putInt(activity, "AGREEMENT_TERMS", 1);
        bridge.isAcceptedMarketing("onMarketing");
        AppHost.run(100);
        assertEquals(Arrays.asList("onMarketing(false)", "onMarketing(false)", "onMarketing(true)"), PageLog.all("onMarketing("));
    }
}
