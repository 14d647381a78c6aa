package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.linklemobile.linkle.R;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import ui.CallFragment;

/** Job 2: incoming-call ANSWER intents, with the call screen and its answer and decline buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class IntentsJobTest {

    static Intent call(String uuid, String sender, String token) {
        return new Intent("android.intent.action.ANSWER").putExtra("intent_uuid", uuid)
                .putExtra("sender", sender).putExtra("name", "Mina").putExtra("country", "kr")
                .putExtra("city", "Seoul").putExtra("finderId", "f1").putExtra("token", token)
                .putExtra("price", "30");
    }

    /** The methods share the process: each signs out, so the next one starts at the login screen. */
    @After
    public void signOut() {
        GoogleSignIn.getClient(MyApplication.mainActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        AppHost.run(100);
    }

    /** A call that starts the app is shown over the page, answered; a second one is declined. */
    @Test
    public void anIncomingCallIsShownThenAnsweredOrDeclined() throws Exception {
        String url = LocalServer.start() + "/app";
        ActivityController<MainActivity> controller = AppHost.launch(url, call("u1", "uid1", "tok1"));
        MainActivity activity = controller.get();
        AppHost.run(500);
        CallFragment fragment = activity.callFragment;
        assertEquals("Mina", fragment.nameView.getText().toString());
        assertEquals(new Locale("", "KR").getDisplayCountry(), fragment.locationView.getText().toString());
        assertEquals("30", fragment.primeCostValueView.getText().toString());
        assertEquals("Coins per minute : ", fragment.primeCostDescView.getText().toString());

        // Once signed in, the page starts with the caller and the call screen comes up.
        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(500);
        assertTrue(Shadows.shadowOf(AppHost.webView(activity)).getLastLoadedUrl()
                .startsWith(url + "?calluid=uid1&name=Mina&country=kr&city=Seoul&photourl="));
        assertTrue(activity.findViewById(R.id.fragment_call).isShown());
        assertEquals(1, PageLog.all("AndroidHandler.OnCallShow(true)").size());
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(notifications.getNotification(100));

        // Answer: the call screen goes, and the page hears the call once it runs its first script.
        fragment.answerButton.performClick();
        AppHost.run(600);
        assertFalse(activity.findViewById(R.id.fragment_call).isShown());
        assertNull(notifications.getNotification(100));
        assertEquals(1, PageLog.all("AndroidHandler.OnCallShow(false)").size());
        assertTrue(AppHost.webView(activity).isShown());
        assertTrue(PageLog.all("AndroidHandler.OnCallReceive").isEmpty());
        AppHost.bridge(activity).runFirstScript("cb");
        assertEquals("AndroidHandler.OnCallReceive('uid1', 'f1')", PageLog.await("AndroidHandler.OnCallReceive"));

        // A second call arrives while the app runs; declining it sends the caller a dismissal,
        // which starts by asking the token service for an access token.
        controller.newIntent(call("u2", "uid2", "tok2"));
        AppHost.run(200);
        assertTrue(activity.findViewById(R.id.fragment_call).isShown());
        assertEquals(2, PageLog.all("AndroidHandler.OnCallShow(true)").size());
        fragment.declineButton.performClick();
        PageLog.until(() -> LocalServer.refused().contains("https://token-service.example/access_token"));
        assertFalse(activity.findViewById(R.id.fragment_call).isShown());
        assertEquals(2, PageLog.all("AndroidHandler.OnCallShow(false)").size());
        assertEquals(1, PageLog.all("AndroidHandler.OnCallReceive").size());
    }

    /** The caller's details reach the page whole, whatever characters they hold. */
    @Test
    public void callerDetailsReachThePageWhole() throws Exception {
        MainActivity activity = AppHost.launch(LocalServer.start() + "/app",
                call("u3", "uid3", "tok3").putExtra("name", "Mina & Jo").putExtra("city", "São Paulo")).get();
        AppHost.run(500);
        activity.findViewById(R.id.google_login_custom_button).performClick();
        AppHost.signIn(activity);
        AppHost.run(500);
        Uri page = Uri.parse(Shadows.shadowOf(AppHost.webView(activity)).getLastLoadedUrl());
        assertEquals("Mina & Jo", page.getQueryParameter("name"));
        assertEquals("São Paulo", page.getQueryParameter("city"));
    }
}
