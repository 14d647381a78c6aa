package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.bridge.AppPrefs;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

/** Pushes arriving while the app is in the background (job 3): notifications and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService service;

    /** A data push as FCM hands it over: its fields plus FCM's own keys. */
    static RemoteMessage push(String... fields) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        bundle.putString("google.message_id", "0:1");
        bundle.putString("collapse_key", "com.linklemobile.linkle");
        for (int i = 0; i < fields.length; i += 2) {
            bundle.putString(fields[i], fields[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private void cancelAll() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The one notification on the screen (each push replaces the last): its channel and the intent its tap opens. */
    private Intent shown(String channel) {
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals(channel, shown.get(0).getChannelId());
        Intent intent = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * One method: the app keeps its notification and call state in statics, made with the first
     * Application of the process.
     */
    @Test
    public void backgroundPushesPostTheirNotificationsAndACallOpensTheCallScreen() {
        // The signed-in user "me" has message alarms on (what setNotificationByKey stores).
        AppPrefs.instance.putString("fbuid", "me");
        AppPrefs.instance.putString("ALARM", "true");
        service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onNewToken("token-1");
        assertEquals("token-1", AppPrefs.instance.getString(null, "FBIID_TOKEN", null, false));
        assertEquals("setPushToken token-1", ShadowLog.getLogsForTag("Adjust").get(ShadowLog.getLogsForTag("Adjust").size() - 1).msg);

        service.onMessageReceived(push("fbUid", "me", "type", "chat", "sender", "u1", "body", "Hi there"));
        Intent chat = shown("BERMUDA_CHATTING_NOTIFICATION");
        assertEquals("android.intent.action.CHAT", chat.getAction());
        assertEquals("u1", chat.getStringExtra("sender"));
        assertEquals("Hi there", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A later sender's notification opens that sender, though the first tap intent is unused.
        service.onMessageReceived(push("fbUid", "me", "type", "chat", "sender", "u9", "body", "Later"));
        assertEquals("u9", shown("BERMUDA_CHATTING_NOTIFICATION").getStringExtra("sender"));

        service.onMessageReceived(push("isTopic", "true", "type", "cafe", "sender", "u2", "liketype", "superlike"));
        assertEquals("android.intent.action.CAFE", shown("BERMUDA_CAFE_NOTIFICATION").getAction());
        assertEquals(app.getString(com.linklemobile.linkle.R.string.new_chat_msg),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        service.onMessageReceived(push("isTopic", "true", "type", "feed", "sender", "u3", "body", "New post"));
        assertEquals("android.intent.action.FEED", shown("BERMUDA_FEED_NOTIFICATION").getAction());

        service.onMessageReceived(push("isTopic", "true", "type", "userlogin", "sender", "u4", "title", "u4 is online"));
        Intent login = shown("BERMUDA_CHATTING_NOTIFICATION");
        assertEquals("android.intent.action.USERLOGIN", login.getAction());
        assertEquals("u4 is online", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        service.onMessageReceived(push("isTopic", "true", "type", "scene", "sender", "u5", "title", "New scene", "sceneId", "sc1", "subId", "s2", "subType", "t"));
        Intent scene = shown("BERMUDA_FEED_NOTIFICATION");
        assertEquals("android.intent.action.SCENE", scene.getAction());
        assertEquals("sc1", scene.getStringExtra("sceneId"));

        service.onMessageReceived(push("isTopic", "true", "type", "event_ads", "title", "Sale", "body", "Today only", "page", "shop", "params", "id=7", "topic", "sale"));
        Intent event = shown("BERMUDA_EVENT_NOTIFICATION");
        assertEquals("android.intent.action.EVENT_ADS", event.getAction());
        assertEquals("shop", event.getStringExtra("page"));
        assertEquals("id=7", event.getStringExtra("params"));
        service.onMessageReceived(push("isTopic", "true", "type", "event_ads", "title", "New", "body", "Look", "page", "news", "params", "id=8", "topic", "new"));
        event = shown("BERMUDA_EVENT_NOTIFICATION");
        assertEquals("news", event.getStringExtra("page"));
        assertEquals("id=8", event.getStringExtra("params"));
        assertEquals("new", event.getStringExtra("topic"));

        // With the right to draw over other apps, a call opens the call screen at once.
        ShadowSettings.setCanDrawOverlays(true);
        service.onMessageReceived(push("isTopic", "true", "type", "call", "sender", "caller", "finderId", "f1", "token", "t1", "name", "Kim", "callToBJ", "TRUE"));
        Intent call = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_ANSWER, call.getAction());
        assertEquals(MainActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("caller", call.getStringExtra("sender"));
        assertEquals("f1", call.getStringExtra("finderId"));
        assertEquals("t1", call.getStringExtra("token"));
        assertEquals("Kim", call.getStringExtra("name"));
        assertTrue(call.getBooleanExtra("callToBJ", false));
        assertFalse(call.getBooleanExtra("wasForeground", true));
        // The call is taken elsewhere (dismiss): the app takes calls again.
        service.onMessageReceived(push("isTopic", "true", "type", "dismiss", "sender", "caller", "finderId", "f1"));
        ShadowSettings.setCanDrawOverlays(false);
        cancelAll();

        // A user push for someone else, or without a user, is dropped; a topic push is for everyone.
        service.onMessageReceived(push("fbUid", "other", "type", "feed", "body", "x"));
        service.onMessageReceived(push("type", "feed", "body", "x"));
        service.onMessageReceived(push("isTopic", "false", "type", "feed", "body", "x"));
        service.onMessageReceived(push("fbUid", "me", "type", "unknown"));
        service.onMessageReceived(push("fbUid", "me"));
        assertTrue(notifications().isEmpty());
        service.onMessageReceived(push("isTopic", "TRUE", "type", "feed", "body", "x"));
        shown("BERMUDA_FEED_NOTIFICATION");
        cancelAll();

        // Without the overlay right a call is a notification that opens the call screen.
        service.onMessageReceived(push("isTopic", "true", "type", "call", "sender", "caller", "finderId", "f1"));
        Intent ringing = shown("BERMUDA_CALL_INNER_NOTIFICATION");
        assertEquals(Intent.ACTION_ANSWER, ringing.getAction());
        assertEquals("f1", ringing.getStringExtra("finderId"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // While that call holds the app, a second call is dropped.
        Notification ringingFirst = notifications().get(0);
        service.onMessageReceived(push("isTopic", "true", "type", "call", "sender", "caller2", "finderId", "f2"));
        assertSame(ringingFirst, notifications().get(0));

        // The caller cancels: with no call screen open, the user is told, and a tap opens the chats.
        service.onMessageReceived(push("isTopic", "true", "type", "cancel", "sender", "caller", "finderId", "f1"));
        Intent canceled = shown("BERMUDA_CALL_INNER_NOTIFICATION");
        assertEquals("android.intent.action.CHAT", canceled.getAction());
        // Its own extras, not the earlier chat's: the cancel hands on the call's finderId.
        assertEquals("f1", canceled.getStringExtra("sender"));
        assertEquals(app.getString(com.linklemobile.linkle.R.string.call_canceled),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The app is free again: the next call comes through; a dismiss frees it too, and a cancel
        // without a call then does nothing.
        service.onMessageReceived(push("isTopic", "true", "type", "call", "sender", "caller2", "finderId", "f2"));
        Notification ringingNext = notifications().get(0);
        assertEquals(Intent.ACTION_ANSWER, shown("BERMUDA_CALL_INNER_NOTIFICATION").getAction());
        service.onMessageReceived(push("isTopic", "true", "type", "dismiss", "sender", "caller2", "finderId", "f2"));
        service.onMessageReceived(push("isTopic", "true", "type", "cancel", "sender", "caller2", "finderId", "f2"));
        assertSame(ringingNext, notifications().get(0));

        // The launcher badge shows one unread item while the app is in the background.
        List<Intent> badges = Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badges.get(badges.size() - 1).getAction());
        assertEquals(1, badges.get(badges.size() - 1).getIntExtra("badge_count", 0));
    }
}
