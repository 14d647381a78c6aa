package vixr.bermuda;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.linklemobile.linkle.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 2: notification intents (MainActivity.handleNotificationIntent, onNewIntent) and deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class IntentsPageJobTest {

    /** Notification taps and deep links reach the page; a redelivered intent is handled once. */
    @Test
    public void notificationIntentsAndDeepLinksGoToThePage() throws Exception {
        String url = LocalServer.start() + "/app";
        ActivityController<MainActivity> controller = AppHost.launch(url);
        MainActivity activity = controller.get();
        AppHost.run(500);
        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(500);
        AppHost.bridge(activity).runFirstScript("cb");

        assertEquals("AndroidHandler.OnChatNotiSelected('it\\'s')",
                send(controller, new Intent("android.intent.action.CHAT").putExtra("sender", "it's")));
        assertEquals("AndroidHandler.OnChatNotiSelected(null)",
                send(controller, new Intent("android.intent.action.CHAT")));
        assertEquals("AndroidHandler.OnCafeNotiSelected()", send(controller, new Intent("android.intent.action.CAFE")));
        assertEquals("AndroidHandler.OnFeedNotiSelected('u3')",
                send(controller, new Intent("android.intent.action.FEED").putExtra("sender", "u3")));
        assertEquals("AndroidHandler.OnUserLoginNotiSelected('u4', true)",
                send(controller, new Intent("android.intent.action.USERLOGIN").putExtra("sender", "u4")));
        assertEquals("AndroidHandler.OnSceneNotiSelected('u5', 's1', 'b2', 't3')",
                send(controller, new Intent("android.intent.action.SCENE").putExtra("sender", "u5")
                        .putExtra("sceneId", "s1").putExtra("subId", "b2").putExtra("subType", "t3")));
        assertEquals("AndroidHandler.OnEventNotiSelected('shop', null, 'sale')",
                send(controller, new Intent("android.intent.action.EVENT_ADS").putExtra("page", "shop").putExtra("topic", "sale")));
        assertEquals("AndroidHandler.OnDeepLinkAction('linkle://room/7')", send(controller, link(activity, "linkle://room/7")));
        assertEquals("AndroidHandler.OnDeepLinkAction('https://links.example/r/1')",
                send(controller, link(activity, "https://links.example/r/1")));

        Intent once = new Intent("android.intent.action.FEED").putExtra("sender", "u6").putExtra("intent_uuid", "n1");
        send(controller, once);
        int before = PageLog.scripts().size();
        controller.newIntent(new Intent(once));
        AppHost.run(100);
        assertEquals(before, PageLog.scripts().size());

        // In a room, a call goes straight to the page instead of the call screen.
        AppHost.bridge(activity).setRoomStatus(true);
        controller.newIntent(IntentsJobTest.call("u7", "uid1", "tok1"));
        assertEquals("AndroidHandler.OnCall('Mina', 'uid1', 'f1', '30')", PageLog.await("AndroidHandler.OnCall("));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_call).getVisibility());
    }

    /** A link another app opens: the manifest hands it to MainActivity. */
    private static Intent link(MainActivity activity, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    private static String send(ActivityController<MainActivity> controller, Intent intent) {
        controller.newIntent(intent);
        AppHost.run(100);
        List<String> scripts = PageLog.scripts();
        return scripts.get(scripts.size() - 1);
    }
}
