package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Build;
import com.linklemobile.linkle.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Job 24: the page shares its link, opens links, the store page and the support form, and asks for a review. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class SharingJobTest {
    @Test
    public void linksAreSharedAndOpenedAndTheReviewRuns() {
        MainActivity activity = AppHost.startWeb("https://localhost:8443/");
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("cb");
        AppHost.run(100);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // What the start opened (the sign-in screen) is not part of this job.
        }

        bridge.shareURL2("Join me: https://localhost:8443/room/7");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.link_popup), chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.link_bermuda), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join me: https://localhost:8443/room/7", send.getStringExtra(Intent.EXTRA_TEXT));
        bridge.shareURL();
        send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.app.example/share", send.getStringExtra(Intent.EXTRA_TEXT));

        bridge.openURL("https://localhost:8443/help");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:8443/help", view.getDataString());
        // A page error (no address) opens nothing and doesn't reach the page as a crash.
        bridge.openURL(null);
        assertNull(shadow.getNextStartedActivity());

        bridge.openRateUs();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                store.getFlags());

        // The support form is filled in with the contact, the device model, the app version and the OS version.
        bridge.openSupportCenter("me@localhost");
        Intent form = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertEquals("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?entry.1134912568=me@localhost"
                + "&entry.1887912535=Model: (" + Build.MODEL + ")&entry.530230578=1.15.10&entry.1892832686=" + Build.VERSION.RELEASE,
                form.getDataString());
        bridge.openSupportCenter("a&b #c");
        assertEquals("a&b #c", shadow.getNextStartedActivity().getData().getQueryParameter("entry.1134912568"));
        bridge.openSupportCenter(null);
        assertNull(shadow.getNextStartedActivity());

        bridge.requestReview("onReview");
        assertEquals("onReview(true)", PageLog.await("onReview("));
    }
}
