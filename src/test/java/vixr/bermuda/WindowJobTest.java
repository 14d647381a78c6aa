package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.core.view.WindowInsetsControllerCompat;
import app.face.FaceAction;
import app.face.FaceResultImpl;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the page sets the system bars, orientation and badge, follows dark mode, and sends the app away. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class WindowJobTest {
    private static final String DARK = "AndroidHandler.OnUpdatedDarkMode(";

    /** One app start per test class (the app keeps its state in statics): the job first, then its branches. */
    @Test
    public void thePageSetsTheWindowAndTheAppAroundIt() {
        ActivityController<MainActivity> controller = AppHost.launch("https://localhost:8443/");
        MainActivity activity = controller.get();
        AppHost.run(500);
        activity.findViewById(com.linklemobile.linkle.R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(500);
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);

        // The page says it handles its own loading: the load timeout never fires.
        bridge.disableWebLoadHandler();
        AppHost.run(46000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        bridge.setStatusBarColor("123456");
        // The navigation bar is always opaque.
        bridge.setNavigationBarColor("80123456");
        bridge.setNavigationBarColor("not a colour");
        AppHost.run(100);
        assertEquals(0xff123456, activity.getWindow().getStatusBarColor());
        assertEquals(0xff123456, activity.getWindow().getNavigationBarColor());

        // Black text asks for dark icons (a light bar); any other colour for light icons.
        WindowInsetsControllerCompat bars = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
        bridge.setStatusBarTextColor("000000");
        bridge.setNavigationBarTextColor("000000");
        AppHost.run(100);
        assertTrue(bars.isAppearanceLightStatusBars());
        assertTrue(bars.isAppearanceLightNavigationBars());
        bridge.setStatusBarTextColor("ffffff");
        bridge.setNavigationBarTextColor("102030");
        AppHost.run(100);
        assertFalse(bars.isAppearanceLightStatusBars());
        assertFalse(bars.isAppearanceLightNavigationBars());

        bridge.setOrientationPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        bridge.setOrientationAuto();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        // Dark mode changes reach the page when the app comes back, only once the page listens.
        switchDarkMode(controller, "+night");
        assertEquals(0, PageLog.all(DARK).size());
        bridge.requestDarkModeUpdated();
        switchDarkMode(controller, "notnight");
        assertEquals(Arrays.asList(DARK + "true)", DARK + "false)"), PageLog.all(DARK));

        // The launcher's badge hears each new count once.
        bridge.setBadgeCount(3);
        bridge.setBadgeCount(3);
        bridge.setBadgeCount(0);
        List<Intent> badges = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(2, badges.size());
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badges.get(0).getAction());
        assertEquals(3, badges.get(0).getIntExtra("badge_count", -1));
        assertEquals("com.linklemobile.linkle", badges.get(0).getStringExtra("badge_count_package_name"));
        assertEquals("vixr.bermuda.MainActivity", badges.get(0).getStringExtra("badge_count_class_name"));
        assertEquals(0, badges.get(1).getIntExtra("badge_count", -1));

        // The exit hint shows once, and again only after 1.8 seconds.
        bridge.checkExit();
        bridge.checkExit();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(com.linklemobile.linkle.R.string.exit_back_again), ShadowToast.getTextOfLatestToast());
        AppHost.run(1900);
        bridge.checkExit();
        assertEquals(2, ShadowToast.shownToastCount());

        // Expressions the page saw are kept for the effects only while expression detection is on.
        Map<?, ?> gestures = ((FaceResultImpl) activity.frontRenderer.faceTracker).gestureTimes;
        bridge.disableFacialExpressionDetector();
        bridge.receiveTriggeredAction("Smile");
        assertTrue(gestures.isEmpty());
        bridge.enableFacialExpressionDetector();
        bridge.receiveTriggeredAction("Smile");
        bridge.receiveTriggeredAction("Wink Left");
        bridge.receiveTriggeredAction("Frown");
        assertEquals(3, gestures.size());
        assertTrue(gestures.containsKey(FaceAction.SMILE));
        assertTrue(gestures.containsKey(FaceAction.WINK_LEFT));
        assertTrue(gestures.containsKey(FaceAction.NONE));

        bridge.moveBackground();
        assertTrue(Shadows.shadowOf(activity).isTaskMovedToBack());
        bridge.finishApp();
        assertTrue(activity.isFinishing());
    }

    /** The user switches the system's dark mode while the app is in the background. */
    private static void switchDarkMode(ActivityController<MainActivity> controller, String qualifier) {
        controller.pause().stop();
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.start().resume();
        AppHost.run(100);
    }
}
