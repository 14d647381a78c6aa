package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.bridge.AppPrefs;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.linklemobile.linkle.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Login (job 16): the page takes over from the splash, signs the user out, and logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class LoginJobTest {
    private static final String URL = "https://localhost:8443/";

    @Test
    public void showLoginScreenSignsOutToTheLoginScreenAndLogOutStartsTheAppAgain() {
        MainActivity activity = AppHost.startWeb(URL);
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("onFirst");
        AppPrefs.instance.putString("fbuid", "user-1");
        AppHost.run(300);

        // The user came through the login screen; the page takes the splash and loading screens away.
        bridge.isSplashLoggedIn("onSplash");
        assertTrue(activity.splashFragment.getView().isShown());
        bridge.hideSplash();
        bridge.showWeb(true);
        AppHost.run(1000);
        assertEquals(Arrays.asList("onSplash(true)"), PageLog.all("onSplash("));
        assertFalse(activity.splashFragment.getView().isShown());
        assertFalse(activity.loadingFragment.getView().isShown());
        // Permissions the user has not granted are asked for once the page shows.
        assertTrue(Arrays.asList(Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains("android.permission.POST_NOTIFICATIONS"));

        // showLoginScreen signs the user out and starts over at the login screen.
        bridge.showLoginScreen("google.com");
        AppHost.run(1000);
        assertEquals("", AppPrefs.instance.getString(null, "fbuid", null, false));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertTrue(activity.isDestroyed());
        MainActivity again = MyApplication.mainActivity;
        assertNotSame(activity, again);
        assertTrue(again.findViewById(R.id.google_login_custom_button).isShown());
        // Signed in again, the page loads afresh.
        again.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(again);
        AppHost.run(1000);
        assertEquals(URL, Shadows.shadowOf(AppHost.webView(again)).getLastLoadedUrl());
        bridge = AppHost.bridge(again);
        assertNotNull(GoogleSignIn.getLastSignedInAccount(again));

        // revokeAccount withdraws the app's access to the Google account.
        bridge.revokeAccount();
        AppHost.run(300);
        assertNull(GoogleSignIn.getLastSignedInAccount(again));

        // logOut signs out, closes the app and, a moment later, starts it again.
        AppPrefs.instance.putString("fbuid", "user-1");
        bridge.logOut("google.com");
        assertEquals("", AppPrefs.instance.getString(null, "fbuid", null, false));
        assertTrue(again.isFinishing());
        AppHost.run(1000);
        Intent restart = null;
        for (Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (intent.getComponent() != null) {
                restart = intent;
            }
        }
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }
}
