package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.linklemobile.linkle.R;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Pushes arriving while the page is open (job 3): they go to the page and the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class PushPageJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent nextStarted(String action) {
        for (Intent intent = Shadows.shadowOf(app).getNextStartedActivity(); intent != null; intent = Shadows.shadowOf(app).getNextStartedActivity()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void pushesWhileThePageIsOpenGoToThePageAndTheCallScreen() {
        ActivityController<MainActivity> controller = AppHost.launch("https://localhost:8443/");
        MainActivity activity = controller.get();
        AppHost.run(500);
        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(1000);
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A tap-to-match call reaches the page once the page has run its first script.
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "call", "sender", "s'1", "finderId", "f1", "isTapToMatch", "true"));
        AppHost.run(200);
        assertEquals(Collections.emptyList(), PageLog.all("AndroidHandler.OnCallReceive"));
        bridge.runFirstScript("onFirst");
        AppHost.run(200);
        assertEquals(Arrays.asList("AndroidHandler.OnCallReceive('s\\'1', 'f1', 'true')"), PageLog.all("AndroidHandler.OnCallReceive"));

        // An event goes to the page instead of the notification bar; a chat is not shown at all.
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "event_ads", "title", "Sale", "body", "Today", "page", "shop", "params", "id=7", "topic", "sale"));
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "chat", "sender", "u1", "body", "Hi", "following", "true"));
        // An event without a topic is neither sent to the page nor shown.
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "event_ads", "title", "Sale", "body", "Today", "page", "shop"));
        AppHost.run(200);
        assertEquals(Arrays.asList("AndroidHandler.OnEventNotiReceivedOnForeground('sale', 'shop', 'id=7')"),
                PageLog.all("AndroidHandler.OnEventNotiReceivedOnForeground"));
        assertTrue(notifications().isEmpty());

        // A call opens the call screen at once; taken elsewhere (dismiss), the page hears of it.
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "call", "sender", "s2", "finderId", "f2", "token", "t2"));
        Intent call = nextStarted(Intent.ACTION_ANSWER);
        assertEquals("f2", call.getStringExtra("finderId"));
        assertTrue(call.getBooleanExtra("wasForeground", false));
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "dismiss", "sender", "s2", "finderId", "f2"));
        AppHost.run(200);
        assertEquals(Arrays.asList("AndroidHandler.OnCallDismiss('f2')"), PageLog.all("AndroidHandler.OnCallDismiss"));

        // In the background, with message alarms left at their default (followed users only): a
        // chat from someone not followed and a scene stay silent, a followed user's chat shows, and
        // a tap-to-match call is dropped.
        controller.pause().stop();
        AppHost.run(1500);
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "chat", "sender", "u2", "body", "Hi"));
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "scene", "sender", "u3", "title", "New scene"));
        assertTrue(notifications().isEmpty());
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "chat", "sender", "u4", "body", "Hi", "following", "true"));
        assertEquals("BERMUDA_CHATTING_NOTIFICATION", notifications().get(0).getChannelId());
        service.onMessageReceived(PushJobTest.push("isTopic", "true", "type", "call", "sender", "s3", "finderId", "f3", "isTapToMatch", "true"));
        AppHost.run(200);
        assertEquals(1, PageLog.all("AndroidHandler.OnCallReceive").size());
    }
}
