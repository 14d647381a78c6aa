package vixr.bermuda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 5: the page client (links, certificate errors) and the chrome client of the web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobTest {

    @Test
    public void linksCertificateErrorsAndPagePermissions() {
        MainActivity activity = AppHost.startWeb("https://localhost:8443/app");
        WebView page = AppHost.webView(activity);
        WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the sign-in screen, answered
        }

        // The service's own pages stay in the web view; a link of the app's own scheme is never
        // handed back to the app itself, and with no browser nothing opens.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://localhost:8443/app/room?id=1"));
        assertFalse(client.shouldOverrideUrlLoading(page, "about:blank"));
        assertTrue(client.shouldOverrideUrlLoading(page, "linkle://room/1"));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // Other sites open in the browser.
        ShadowPackageManager packages = Shadows.shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        assertTrue(client.shouldOverrideUrlLoading(page, "https://help.example/faq"));
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://help.example/faq"), opened.getData());

        // A certificate error asks the user: continue goes on, cancel stops the load.
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://localhost:8443/app");
        client.onReceivedSslError(page, handler, error);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        client.onReceivedSslError(page, handler, error);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertEquals(List.of("proceed", "cancel"), answers);

        // The page's camera and microphone request is granted; console messages and the video
        // poster stay inside the app.
        WebChromeClient chrome = Shadows.shadowOf(page).getWebChromeClient();
        String[] wanted = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String[]> granted = new ArrayList<>();
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://localhost:8443");
            }

            @Override
            public String[] getResources() {
                return wanted;
            }

            @Override
            public void grant(String[] resources) {
                granted.add(resources);
            }

            @Override
            public void deny() {
                granted.add(null);
            }
        });
        AppHost.run(100);
        assertEquals(1, granted.size());
        assertArrayEquals(wanted, granted.get(0));
        assertTrue(chrome.onConsoleMessage(new ConsoleMessage("x", "app.js", 1, ConsoleMessage.MessageLevel.LOG)));
        Bitmap poster = chrome.getDefaultVideoPoster();
        assertEquals(50, poster.getWidth());
        assertEquals(50, poster.getHeight());
    }
}
