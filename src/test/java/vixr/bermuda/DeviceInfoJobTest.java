package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import app.bridge.RemoteConfig;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Job 18, device and session info: what the page asks of the device, the install and the session,
 * each answered through its callback script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
// The script queue is the process's: the test of its first flush runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceInfoJobTest {
    private MainActivity activity;
    private AndroidWebViewJavascriptInterface bridge;

    private void start() throws Exception {
        activity = AppHost.startWeb(LocalServer.start() + "/");
        bridge = AppHost.bridge(activity);
    }

    /** Calls the bridge as the page does and returns the argument of the script it answers cb with. */
    private static String ask(String cb, Runnable call) {
        int before = PageLog.all(cb + "(").size();
        call.run();
        PageLog.until(() -> PageLog.all(cb + "(").size() > before);
        List<String> answers = PageLog.all(cb + "(");
        String script = answers.get(answers.size() - 1);
        return script.substring(cb.length() + 1, script.length() - 1);
    }

    private static String text(String literal) {
        assertTrue(literal, literal.startsWith("'") && literal.endsWith("'"));
        return literal.substring(1, literal.length() - 1).replace("\\\"", "\"");
    }

    private static JSONObject base64Json(String literal) throws Exception {
        return new JSONObject(new String(Base64.decode(text(literal), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void pageReadsDeviceAndSessionInfo() throws Exception {
        start();
        assertTrue(ask("first", () -> bridge.runFirstScript("first")).matches("true|false"));

        assertEquals("'1.15.10'", ask("version", () -> bridge.getVersion("version")));
        assertEquals(Build.VERSION.RELEASE, bridge.getOSVersion());
        assertEquals("'en'", ask("locale", () -> bridge.getLocale("locale")));
        JSONObject system = new JSONObject(text(ask("system", () -> bridge.getSystemInfo("system"))));
        assertEquals("android", system.getString("type"));
        assertEquals(Build.VERSION.SDK_INT, system.getInt("sdk"));
        assertTrue(new JSONObject(text(ask("display", () -> bridge.getDisplayInfo("display")))).has("status_bar_height"));

        assertEquals("'" + activity.sessionUuid + "'", ask("session", () -> bridge.getSessionId("session")));
        long time = Long.parseLong(ask("time", () -> bridge.getSessionTime("time")));
        assertTrue(time >= 0 && time < 60000);
        String unique = ask("unique", () -> bridge.getUniqueId("unique"));
        assertEquals(unique, ask("unique", () -> bridge.getUniqueId("unique")));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("'a1b2c3d4'", ask("innate", () -> bridge.getInnateID("innate")));

        assertEquals("''", ask("install", () -> bridge.getInstallReferrer("install")));
        assertEquals("''", ask("referrer", () -> bridge.getReferrer("referrer")));
        assertTrue(ask("fcm", () -> bridge.getFBIIDToken("fcm")).matches("'[0-9a-f]{32}:[0-9a-f]{32}'"));
        // The token service is not on this machine: the page hears an empty token.
        assertEquals("''", ask("access", () -> bridge.getFCMAccessToken("access")));
        assertNotEquals("null", ask("integrity", () -> bridge.getIntegrityToken("integrity")));
        assertTrue(new JSONObject(text(ask("age", () -> bridge.getAgeSignal("age")))).has("userStatus"));
        assertEquals("null", ask("anr", () -> bridge.getAnrExitInfo("anr")));

        assertEquals("false", ask("keyguard", () -> bridge.inKeyguardRestrictedInputMode("keyguard")));
        assertEquals("false", ask("wifi", () -> bridge.isWifiConnected("wifi")));
        assertEquals("true", ask("mobile", () -> bridge.isMobileConnected("mobile")));

        bridge.checkWebViewInnerSize(360, 640, 2.0F);
        assertEquals(1280, activity.beautyRenderer.contentHeight);
        assertTrue(activity.beautyRenderer.sizeChanged);
    }

    @Test
    public void bootInfoIsReportedOnceAfterTheFirstScriptFlushedTheQueue() throws Exception {
        start();
        // Until the page has run its first script, scripts that wait for it are held back.
        bridge.trimVideoWithInputFile("/nothing.mp4", 5, 0F, 1F);
        AppHost.run(100);
        assertEquals(List.of(), PageLog.all("AndroidHandler.OnTrimVideoError(5)"));
        assertEquals("true", ask("first", () -> bridge.runFirstScript("first")));
        assertEquals(List.of("AndroidHandler.OnTrimVideoError(5)"), PageLog.all("AndroidHandler.OnTrimVideoError(5)"));
        bridge.trimVideoWithInputFile("/nothing.mp4", 6, 0F, 1F);
        AppHost.run(100);
        assertEquals(List.of("AndroidHandler.OnTrimVideoError(6)"), PageLog.all("AndroidHandler.OnTrimVideoError(6)"));

        // Remote config answers a second after the start, as over a network (its stand-in answers at once).
        MyApplication.sessionElapsed = 0L;
        AppHost.run(1000);
        RemoteConfig.instance.onFetched(RemoteConfig.instance.fetchTask);
        JSONObject boot = base64Json(ask("boot", () -> bridge.getBootInfo("boot")));
        assertTrue(boot.getLong("bootTimeMs") >= 0);
        // The start's login check: its outcome and when it came.
        assertTrue(boot.get("loggedIn") instanceof Boolean);
        assertTrue(boot.getLong("loginCheckMs") > 0);
        assertTrue(boot.getLong("remoteConfigMs") >= 1000);
        assertEquals(Build.MODEL, boot.getString("model"));
        assertEquals("null", ask("boot", () -> bridge.getBootInfo("boot")));
        assertEquals("-1", ask("boot", () -> bridge.getBootTimeMs("boot")));
    }

    @Test
    public void deviceStateAndReferrersFollowTheDevice() throws Exception {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        assertEquals("true", ask("wifi", () -> bridge.isWifiConnected("wifi")));
        assertEquals("false", ask("mobile", () -> bridge.isMobileConnected("mobile")));
        Shadows.shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        assertEquals("true", ask("keyguard", () -> bridge.inKeyguardRestrictedInputMode("keyguard")));

        // Chinese is told apart by region; other languages go by language alone.
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.setLocale(Locale.TRADITIONAL_CHINESE);
        assertEquals("'zh-t'", ask("locale", () -> bridge.getLocale("locale")));
        configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
        assertEquals("'zh-s'", ask("locale", () -> bridge.getLocale("locale")));
        configuration.setLocale(Locale.KOREA);
        assertEquals("'ko'", ask("locale", () -> bridge.getLocale("locale")));

        // A deferred deep link from Adjust is the invite referrer until the page clears it.
        Field config = Adjust.class.getDeclaredField("config");
        config.setAccessible(true);
        Field listener = config.getType().getDeclaredField("deferredDeeplinkListener");
        listener.setAccessible(true);
        ((OnDeferredDeeplinkResponseListener) listener.get(config.get(null)))
                .launchReceivedDeeplink(android.net.Uri.parse("https://localhost:8443/invite?from=u9"));
        assertEquals("'https://localhost:8443/invite?from=u9'", ask("invite", () -> bridge.getInviteReferrerURL("invite")));
        bridge.clearInviteReferrerURL();
        assertEquals("''", ask("invite", () -> bridge.getInviteReferrerURL("invite")));

        // The newest ANR of the app's process not yet reported, once.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (long timestamp : new long[] {1000L, 3000L, 2000L}) {
            Shadows.shadowOf(activityManager).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                    .setProcessName(timestamp == 2000L ? "other" : activity.getPackageName())
                    .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(timestamp).setDescription("anr " + timestamp)
                    .setTraceInputStream(new ByteArrayInputStream("\"main\" prio=5\n  at a.b\n\n\"other\"\n  at c.d".getBytes()))
                    .build());
        }
        JSONObject anr = base64Json(ask("anr", () -> bridge.getAnrExitInfo("anr")));
        assertEquals(3000L, anr.getLong("exitTimestamp"));
        assertEquals("anr 3000", anr.getString("description"));
        assertEquals("\"main\" prio=5\n  at a.b\n\n", anr.getString("trace"));
        assertEquals("null", ask("anr", () -> bridge.getAnrExitInfo("anr")));
    }
}
