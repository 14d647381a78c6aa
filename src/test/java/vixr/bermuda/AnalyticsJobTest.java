package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Analytics and traces (job 17): the page's events reach Adjust, Facebook and Firebase, and remote config reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class AnalyticsJobTest {
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void pageEventsReachTheAnalyticsServicesAndRemoteConfigReachesThePage() {
        Map<String, Object> config = new HashMap<>();
        config.put("max_rooms", 12L);
        config.put("welcome", "Hi 'there'");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("onFirst");
        AppHost.run(300);
        ShadowLog.clear();

        bridge.adjustTrackEvent("ev-token-1");
        bridge.facebookLoggerAchievedLevelEvent("5");
        bridge.facebookLoggerCompletedRegistrationEvent("google");
        bridge.facebookLoggerPurchaseEvent(4.99, "USD");
        bridge.firebaseAnalyticsSendEvent("room_join", "{\"room\":\"r1\",\"count\":2,\"vip\":true,\"meta\":{\"x\":1.5},\"none\":null}");
        bridge.firebaseAnalyticsSendEvent("app_open", "null");
        bridge.firebaseAnalyticsSendEvent(null, "{}");
        bridge.firebaseAnalyticsSetUserProperty("tier", "gold");
        bridge.firebaseAnalyticsSetUserProperty(null, "gold");
        assertEquals(Arrays.asList("trackEvent ev-token-1"), log("Adjust"));
        assertEquals(Arrays.asList("logEvent fb_mobile_level_achieved Bundle[{fb_level=5}]",
                "logEvent fb_mobile_complete_registration Bundle[{fb_registration_method=google}]",
                "logPurchase 4.99 USD"), log("AppEventsLogger"));
        List<String> firebase = log("FirebaseAnalytics");
        assertEquals(3, firebase.size());
        // JSON values keep their types; a nested object becomes a nested bundle; null is left out.
        assertTrue(firebase.get(0), firebase.get(0).startsWith("logEvent room_join Bundle[{"));
        for (String part : Arrays.asList("room=r1", "count=2", "vip=true", "meta=Bundle[{x=1.5}]")) {
            assertTrue(firebase.get(0), firebase.get(0).contains(part));
        }
        assertTrue(firebase.get(0), !firebase.get(0).contains("none"));
        assertEquals("logEvent app_open null", firebase.get(1));
        assertEquals("setUserProperty tier=gold", firebase.get(2));

        bridge.firebaseAnalyticsGetRemoteConfigAsLong("onLong", "max_rooms");
        bridge.firebaseAnalyticsGetRemoteConfigAsString("onString", "welcome");
        bridge.firebaseAnalyticsGetRemoteConfigAsLong("onMissingLong", "missing");
        bridge.firebaseAnalyticsGetRemoteConfigAsString("onMissingString", "missing");
        assertEquals("onLong(12)", PageLog.await("onLong("));
        assertEquals("onString('Hi \\'there\\'')", PageLog.await("onString("));
        assertEquals("onMissingLong(0)", PageLog.await("onMissingLong("));
        assertEquals("onMissingString(null)", PageLog.await("onMissingString("));

        // A trace runs from startTrace to stopTrace; stopping one never started records nothing.
        bridge.startTrace("room_load");
        AppHost.run(200);
        bridge.stopTrace("room_load");
        bridge.stopTrace("never_started");
        List<String> traces = new ArrayList<>();
        for (String message : log("FirebasePerformance")) {
            if (message.contains("room_load") || message.contains("never_started")) {
                traces.add(message);
            }
        }
        assertEquals(2, traces.size());
        assertEquals("start trace room_load", traces.get(0));
        assertTrue(traces.get(1), traces.get(1).matches("stop trace room_load \\d+ ms"));
    }
}
