package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.linklemobile.linkle.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startShowsTheLoginScreenThenLoadsTheConfiguredPageWithTheBridge() {
        MainActivity activity = AppHost.launch("https://localhost:8443/app").get();
        AppHost.run(1000);
        assertTrue(activity.splashFragment.getView().isShown());
        assertTrue(activity.findViewById(R.id.google_login_custom_button).isShown());

        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(1000);

        ShadowWebView shadow = Shadows.shadowOf(AppHost.webView(activity));
        assertEquals("https://localhost:8443/app", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("MyAndroid"));
    }
}
