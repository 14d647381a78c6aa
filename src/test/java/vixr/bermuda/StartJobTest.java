package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.bridge.ApplyTask;
import app.bridge.BuildInfo;
import app.bridge.RemoteConfig;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.linklemobile.linkle.R;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Job 1: start, login screen, web load of the configured URL, version check, load timeout. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * The methods share the process: each signs out and forgets the remote config values read,
     * so the next one starts as a fresh process would.
     */
    @After
    public void freshStart() {
        GoogleSignIn.getClient(MyApplication.mainActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        FirebaseRemoteConfig.getInstance().reset();
        RemoteConfig.instance.values.clear();
        AppHost.run(100);
    }

    /** DEBUG_URL "default" takes the remote config URL; the version check there asks for an upgrade. */
    @Test
    public void defaultUrlComesFromRemoteConfigAndAnOldVersionMustUpgrade() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpsServer server = versionServer("[116000, 0]", asked);
        try {
            String prod = "https://127.0.0.1:" + server.getAddress().getPort() + "/app";
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                    Collections.singletonMap("webview_fallback_prod_url", prod));
            MainActivity activity = AppHost.launch("default").get();
            PageLog.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

            // The login screen, with the terms and privacy links in its agreement text.
            assertTrue(activity.findViewById(R.id.google_login_custom_button).isShown());
            CharSequence agreement = ((TextView) activity.findViewById(R.id.copyrightView)).getText();
            assertEquals(2, ((Spanned) agreement).getSpans(0, agreement.length(), ClickableSpan.class).length);

            // The version check asked <url>/versioninfo.json and the app's version 115100 is below 116000.
            assertEquals(Collections.singletonList("/app/versioninfo.json"), asked);
            AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(upgrade);
            assertEquals(activity.getString(R.string.force_upgrade), Shadows.shadowOf(upgrade).getMessage().toString());

            activity.findViewById(R.id.google_login_custom_button).performClick();
            AppHost.signIn(activity);
            AppHost.run(500);
            assertEquals(prod, Shadows.shadowOf(AppHost.webView(activity)).getLastLoadedUrl());

            // A version not below the server's answers nothing; the upgrade button opens the store.
            new ApplyTask(0, BuildInfo.INFO, activity).onResult("[100000, 0]");
            AppHost.run(100);
            assertSame(upgrade, ShadowAlertDialog.getLatestAlertDialog());
            Intent store = click(upgrade, activity);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    /** A new user answers the agreement over the login screen, once; the page reads the answer. */
    @Test
    public void aNewUserAnswersTheAgreementOnceOverTheLoginScreen() {
        MainActivity activity = AppHost.launch("https://localhost:8443/app").get();
        AppHost.run(500);
        View screen = activity.getSupportFragmentManager().findFragmentByTag("AgreementFragment").getView();
        assertTrue(screen.isShown());
        ViewGroup layout = activity.findViewById(R.id.constraintLayout);
        assertTrue(layout.indexOfChild(activity.findViewById(R.id.fragment_agreement))
                > layout.indexOfChild(activity.findViewById(R.id.fragment_splash)));

        // The agree button works once terms, privacy and sensitive information are checked.
        View agree = activity.findViewById(R.id.agreement_button);
        activity.findViewById(R.id.accept_terms_textview).performClick();
        activity.findViewById(R.id.accept_privacy_policy_textview).performClick();
        agree.performClick();
        assertTrue(screen.isShown());
        activity.findViewById(R.id.accept_sensitive_information_textview).performClick();
        activity.findViewById(R.id.accept_marketing_info_textview).performClick();
        agree.performClick();
        assertFalse(screen.isShown());

        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(500);
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("ready");
        bridge.isAcceptedMarketing("onMarketing");
        AppHost.run(100);
        assertEquals("onMarketing(true)", AppHost.lastScript(activity));

        // The next start after a log-out shows the login screen alone.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        MainActivity again = AppHost.launch(null).get();
        AppHost.run(500);
        assertTrue(again.findViewById(R.id.google_login_custom_button).isShown());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AgreementFragment"));
    }

    /**
     * A page that never reports ready is loaded again after 15 and 30 seconds, and gets 30 seconds,
     * then a dialog offers a fresh start.
     */
    @Test
    public void aPageThatNeverGetsReadyTimesOutAfter30Seconds() {
        MainActivity activity = AppHost.startWeb("https://localhost:8443/app");
        ShadowWebView view = Shadows.shadowOf(AppHost.webView(activity));
        AppHost.webView(activity).loadUrl("about:blank");
        AppHost.run(28000);
        assertEquals("https://localhost:8443/app", view.getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppHost.webView(activity).loadUrl("about:blank");
        AppHost.run(3000);
        assertEquals("https://localhost:8443/app", view.getLastLoadedUrl());
        AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(timeout);

        Intent restart = click(timeout, activity);
        assertTrue(activity.isFinishing());
        assertEquals("default", activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0)
                .getString("DEBUG_URL", null));
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A DEBUG_URL that isn't https counts as "default"; a page that gets ready in time isn't timed out. */
    @Test
    public void aNonHttpsDebugUrlIsIgnoredAndAReadyPageIsNotTimedOut() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                Collections.singletonMap("webview_fallback_prod_url", "https://127.0.0.1:9/ready"));
        MainActivity activity = AppHost.startWeb("http://127.0.0.1:9/debug");
        assertEquals("https://127.0.0.1:9/ready", Shadows.shadowOf(AppHost.webView(activity)).getLastLoadedUrl());
        AppHost.bridge(activity).runFirstScript("cb");
        AppHost.run(46000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Below WebView 56 the app shows the placeholder layout and asks for a WebView update. */
    @Test
    public void anOldWebViewGetsTheFallbackLayout() {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.google.android.webview";
        old.versionName = "55.0.2883.91";
        ShadowWebView.setCurrentWebViewPackage(old);
        ActivityController<MainActivity> controller = AppHost.launch("https://localhost:8443/app");
        MainActivity activity = controller.get();
        AppHost.run(500);
        assertTrue(activity.isFallbackMode);
        assertNotNull(activity.findViewById(R.id.splashView));
        assertNull(activity.findViewById(R.id.webview_framelayout));
        assertNull(activity.webView);
        // An incoming call finds no call screen in this mode.
        controller.newIntent(IntentsJobTest.call("u9", "uid9", "tok9"));
        assertNull(activity.callFragment);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(update);
        Intent store = click(update, activity);
        assertTrue(store.getDataString().contains("com.google.android.webview"));
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSupportFragmentManager().getFragments().iterator().hasNext());
    }

    /** Taps the dialog's positive button and returns the activity it started. */
    private static Intent click(AlertDialog dialog, MainActivity activity) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** A local HTTPS server, with a certificate the client side of this JVM trusts. */
    private static HttpsServer versionServer(String body, List<String> asked) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StartJobTest.class.getResourceAsStream("localhost.p12")) {
            keys.load(in, "testpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "testpass".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
