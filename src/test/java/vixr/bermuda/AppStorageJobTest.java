package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Job 13, app storage and preferences: items kept in the app's private files, string preferences,
 * notification settings and the profile values the page hands over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class AppStorageJobTest {
    private MainActivity activity;
    private AndroidWebViewJavascriptInterface bridge;

    private void start() {
        activity = AppHost.startWeb("https://localhost:8443/");
        bridge = AppHost.bridge(activity);
        bridge.runFirstScript("first");
    }

    /** Calls the bridge as the page does and returns the script it answers with (starting with prefix). */
    private static String ask(String prefix, Runnable call) {
        int before = PageLog.all(prefix).size();
        call.run();
        PageLog.until(() -> PageLog.all(prefix).size() > before);
        List<String> answers = PageLog.all(prefix);
        return answers.get(answers.size() - 1);
    }

    private String read(String key, int requestId) {
        return ask("AndroidHandler.OnAppStorageRead(" + requestId + ",", () -> bridge.getItemAppStorage(key, requestId));
    }

    private String pref(String key) {
        return ask("pref(", () -> bridge.getStringSharedPreference("pref", key, "none"));
    }

    private static void gone(File file) {
        PageLog.until(() -> !file.exists());
    }

    /** A file as the app's item writer leaves it: 8-byte big-endian CRC32 of the data, then the data. */
    private static void writeItem(Context context, String name, String data, long crcDelta) throws Exception {
        byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        long value = crc.getValue() + crcDelta;
        try (FileOutputStream out = context.openFileOutput(name, 0)) {
            for (int i = 7; i >= 0; i--) {
                out.write((int) (value >>> (8 * i)) & 255);
            }
            out.write(bytes);
        }
    }

    @Test
    public void pageKeepsItemsAndPreferences() throws Exception {
        start();
        bridge.setItemAppStorage("bmd_1_2_u1_u2_a", "it's\nhere");
        assertEquals("AndroidHandler.OnAppStorageRead(7, 'it\\'s\\nhere')", read("bmd_1_2_u1_u2_a", 7));
        assertTrue(ask("list(", () -> bridge.listItemAppStorage("list")).contains("bmd_1_2_u1_u2_a"));
        bridge.removeItemAppStorage("bmd_1_2_u1_u2_a");
        gone(new File(activity.getFilesDir(), "bmd_1_2_u1_u2_a"));
        assertEquals("AndroidHandler.OnAppStorageRead(8, null)", read("bmd_1_2_u1_u2_a", 8));

        bridge.putStringSharedPreference("color", "blue");
        assertEquals("pref('blue')", pref("color"));
        bridge.removeSharedPreference("color");
        assertEquals("pref('none')", pref("color"));

        bridge.setLoginUid("uid-7");
        bridge.setUserNick("Kim");
        bridge.setUserPhoto("https://localhost:8443/p.jpg");
        assertEquals("pref('uid-7')", pref("fbuid"));
        assertEquals("pref('Kim')", pref("android_user_nick"));
        assertEquals("pref('https://localhost:8443/p.jpg')", pref("android_user_photo"));
        bridge.setDebugURL("https://localhost:9443/");
        assertEquals("pref('https://localhost:9443/')", pref("DEBUG_URL"));
        bridge.setDebugURL("http://localhost:9443/");
        assertEquals("pref('default')", pref("DEBUG_URL"));

        String profile = ask("profile(", () -> bridge.getProfileString("profile"));
        assertTrue(profile, profile.startsWith("profile('{"));
    }

    @Test
    public void itemsKnownAtStartAreCheckedAndRoomItemsGoTogether() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        writeItem(app, "bmd_1_1_me_you_x", "kept", 0);
        writeItem(app, "bmd_1_1_you_me_y", "other order", 0);
        writeItem(app, "bmd_1_1_me_them_z", "other room", 0);
        writeItem(app, "bad", "broken", 1);
        start();

        assertEquals("AndroidHandler.OnAppStorageRead(1, 'kept')", read("bmd_1_1_me_you_x", 1));
        // A file whose checksum does not match reads as nothing and is dropped.
        assertEquals("AndroidHandler.OnAppStorageRead(2, null)", read("bad", 2));
        gone(new File(app.getFilesDir(), "bad"));
        // Setting a key again stores the new value.
        bridge.setItemAppStorage("bmd_1_1_me_you_x", "changed");
        assertEquals("AndroidHandler.OnAppStorageRead(3, 'changed')", read("bmd_1_1_me_you_x", 3));

        // The items of a room go, whichever of the two users is named first.
        bridge.removeRoomItemsAppStorage("you", "me");
        gone(new File(app.getFilesDir(), "bmd_1_1_me_you_x"));
        gone(new File(app.getFilesDir(), "bmd_1_1_you_me_y"));
        assertEquals("AndroidHandler.OnAppStorageRead(4, 'other room')", read("bmd_1_1_me_them_z", 4));
        assertEquals("AndroidHandler.OnAppStorageRead(5, null)", read("bmd_1_1_you_me_y", 5));

        // At most 500 items are kept: the 500th new one pushes out the oldest.
        for (int i = 0; i < 500; i++) {
            bridge.setItemAppStorage("n" + i, "v" + i);
        }
        gone(new File(app.getFilesDir(), "bmd_1_1_me_them_z"));
        assertEquals("AndroidHandler.OnAppStorageRead(6, 'v0')", read("n0", 6));
    }

    @Test
    public void notificationSettingsFollowPreferencesAndChannels() throws Exception {
        start();
        // The device keeps the app's channels; this JVM's earlier tests made them elsewhere.
        new ui.NotificationHelper();
        bridge.refreshNotiPreference();
        assertEquals("following", bridge.getNotificationByKey("message"));
        assertEquals("on", bridge.getNotificationByKey("cafe"));
        assertEquals("notinited", bridge.getNotificationByKey("other"));

        bridge.setNotificationByKey("cafe", "off");
        bridge.setNotificationByKey("message", "on");
        bridge.setNotificationByKey("feed", "following");
        assertEquals("off", bridge.getNotificationByKey("cafe"));
        assertEquals("on", bridge.getNotificationByKey("message"));
        assertEquals("following", bridge.getNotificationByKey("feed"));
        assertEquals("pref('false')", pref("CAFEALARM"));
        assertEquals("pref('true')", pref("ALARM"));

        // Read again from the preferences: a stored "following" gives the key's default.
        bridge.refreshNotiPreference();
        assertEquals("off", bridge.getNotificationByKey("cafe"));
        assertEquals("on", bridge.getNotificationByKey("message"));
        assertEquals("on", bridge.getNotificationByKey("feed"));

        // With the app's notifications switched off, every channel-backed setting is disabled.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(manager).setNotificationsEnabled(false);
        bridge.setNotificationByKey("nightnoti", "off");
        bridge.refreshNotiPreference();
        assertEquals("disabled", bridge.getNotificationByKey("message"));
        assertEquals("disabled", bridge.getNotificationByKey("event"));
        assertEquals("off", bridge.getNotificationByKey("nightnoti"));
    }
}
