package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.linklemobile.linkle.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import ui.BridgeHolder;

/**
 * Job 4: pause / resume / stop / destroy, back key, window insets and bar heights, dark mode,
 * and the headset and volume observers of a call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class ActivityLifeJobTest {
    private int mark;
    private MainActivity activity;

    /** The methods share the process: each signs out, so the next one starts at the login screen. */
    @After
    public void signOut() {
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        AppHost.run(100);
    }

    private ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> controller = AppHost.launch(LocalServer.start() + "/app");
        AppHost.run(500);
        controller.get().findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(controller.get());
        AppHost.run(500);
        mark = PageLog.scripts().size();
        activity = controller.get();
        return controller;
    }

    /** The scripts handed to the page since the last call, starting with prefix. */
    private List<String> sent(String prefix) {
        List<String> all = PageLog.scripts();
        List<String> found = new ArrayList<>();
        for (String script : all.subList(mark, all.size())) {
            if (script.startsWith(prefix)) {
                found.add(script);
            }
        }
        mark = all.size();
        return found;
    }

    @Test
    public void lifeCyclesReachThePageAndTheWindowIsReported() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        AppHost.bridge(activity).runFirstScript("cb");
        sent("");

        // Each step is told to the page; 35 s in the background pause the page's timers until
        // the activity is back.
        controller.pause().stop();
        AppHost.run(36000);
        assertTrue(activity.needsResume);
        controller.restart().resume();
        AppHost.run(100);
        assertFalse(activity.needsResume);
        assertEquals(Arrays.asList("AndroidHandler.MainActivity('onPause')", "AndroidHandler.MainActivity('onStop')",
                "AndroidHandler.MainActivity('onRestart')", "AndroidHandler.MainActivity('onStart')",
                "AndroidHandler.MainActivity('onResume')"), sent("AndroidHandler.MainActivity("));

        // On the ready page the back key goes to the page instead of closing the app.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("dispatchKeyEvent: AndroidHandler.OnBackButtonPressed()"), sent(""));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // The window's insets reached the activity; the page reads the bar heights.
        assertTrue(activity.calledOnApplyInsets);
        AppHost.bridge(activity).getDisplayInfo("info");
        JSONObject info = new JSONObject(PageLog.strings(PageLog.await("info(")).get(0));
        Resources system = Resources.getSystem();
        assertEquals(system.getDimensionPixelSize(system.getIdentifier("status_bar_height", "dimen", "android")),
                info.getInt("status_bar_height"));
        assertEquals(0, info.getInt("notch_height"));
        assertEquals(0, info.getInt("navigation_bar_height"));

        // Once the page listens, it hears the dark mode now and whenever it has changed on a start.
        AppHost.bridge(activity).requestDarkModeUpdated();
        assertEquals(Arrays.asList("AndroidHandler.OnUpdatedDarkMode(false)"), sent("AndroidHandler.OnUpdatedDarkMode"));
        Configuration night = new Configuration(activity.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        controller.configurationChange(night);
        controller.pause().stop().restart().resume();
        AppHost.run(100);
        assertEquals(Arrays.asList("AndroidHandler.OnUpdatedDarkMode(true)"), sent("AndroidHandler.OnUpdatedDarkMode"));
        controller.pause().stop().restart().resume();
        AppHost.run(100);
        assertTrue(sent("AndroidHandler.OnUpdatedDarkMode").isEmpty());

        // Destroyed: the web view is destroyed, and a newer MainActivity keeps its own place; once
        // that one goes too, the bridge lets go of the web view.
        WebView page = AppHost.webView(activity);
        ActivityController<MainActivity> newer = AppHost.launch(LocalServer.start() + "/app");
        controller.pause().stop().destroy();
        AppHost.run(100);
        assertSame(newer.get(), MyApplication.mainActivity);
        assertSame(newer.get().webView, BridgeHolder.bridge.webView);
        assertTrue(Shadows.shadowOf(page).wasDestroyCalled());
        newer.pause().stop().destroy();
        AppHost.run(100);
        assertNull(BridgeHolder.bridge.webView);
    }
    @Test
    public void aCallFollowsTheHeadsetsAndTheVolumeAndBackTwiceExits() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        Shadows.shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        Intent plug = new Intent("android.intent.action.HEADSET_PLUG");
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);

        // Entering a room sets up the call audio: the speaker (no headset), the headset receiver
        // and the volume observer; the page hears the mute state.
        AppHost.bridge(activity).setRoomStatus(true);
        assertEquals("AndroidHandler.OnMuteChange(false)", PageLog.await("AndroidHandler.OnMuteChange"));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(Shadows.shadowOf(activity.getApplication()).hasReceiverForIntent(plug));
        assertEquals(1, Shadows.shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());

        activity.sendBroadcast(new Intent(plug).putExtra("state", 1));
        AppHost.run(100);
        assertFalse(audio.isSpeakerphoneOn());
        activity.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
        AppHost.run(100);
        assertTrue(audio.isSpeakerphoneOn());

        // Volume 0 is muted; after a 0 reading, volume 1 counts as unmuted.
        sent("");
        volume(activity, audio, 0);
        volume(activity, audio, 1);
        assertEquals(Arrays.asList("AndroidHandler.OnMuteChange(true)", "AndroidHandler.OnMuteChange(false)"),
                sent("AndroidHandler.OnMuteChange"));

        // A Bluetooth headset that connects takes the call over SCO; when it goes, the speaker.
        audio.setBluetoothA2dpOn(true);
        PageLog.until(audio::isBluetoothScoOn);
        assertFalse(audio.isSpeakerphoneOn());
        audio.setBluetoothA2dpOn(false);
        PageLog.until(audio::isSpeakerphoneOn);
        assertFalse(audio.isBluetoothScoOn());

        // Stopped, the call audio is let go; started again, it is set up again.
        controller.pause().stop();
        PageLog.until(() -> audio.getMode() == AudioManager.MODE_NORMAL);
        assertFalse(Shadows.shadowOf(activity.getApplication()).hasReceiverForIntent(plug));
        assertTrue(Shadows.shadowOf(activity.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
        controller.restart().resume();
        PageLog.until(() -> audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);
        PageLog.until(() -> Shadows.shadowOf(activity.getApplication()).hasReceiverForIntent(plug));
        AppHost.bridge(activity).setRoomStatus(false);
        PageLog.until(() -> audio.getMode() == AudioManager.MODE_NORMAL);

        // Before the page is ready, back shows the toast; a second press within 1.8 s exits.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.exit_back_again), ShadowToast.getTextOfLatestToast());
        AppHost.run(2000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private static void volume(MainActivity activity, AudioManager audio, int level) {
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);
        activity.getContentResolver().notifyChange(Settings.System.getUriFor("volume_voice"), null);
        AppHost.run(100);
    }
}
