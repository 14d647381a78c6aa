package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import app.render.BeautyRenderer;
import app.render.PeerConnectionSession;
import com.linklemobile.linkle.R;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 6: calls and room. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class CallsJobTest {
    private static AndroidWebViewJavascriptInterface start() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        return bridge;
    }

    /** The payload of the last nativeRTC_sendMessage(type, payload) the app sent. */
    private static String sent(String type) {
        return PageLog.strings(PageLog.await("AndroidHandler.nativeRTC_sendMessage('" + type + "'")).get(1);
    }

    /**
     * The page relays the signalling of a call; here the other side of the call is this app's own
     * receiving peer, so the offer comes back as the remote offer and the answer as the remote answer.
     */
    @Test
    public void signallingRunsEndToEndThroughThePage() throws Exception {
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        bridge.setGetStatsUse(true);
        bridge.nativeRTC_control("init");
        bridge.nativeRTC_control("offer");
        String offer = sent("offer");
        String sdp = new JSONObject(offer).getString("description");
        assertEquals("OFFER", new JSONObject(offer).getString("type"));
        assertTrue(sdp, sdp.contains("m=video 9 UDP/TLS/RTP/SAVPF 102 96"));
        assertTrue(sdp, sdp.contains("a=fmtp:96 x-google-start-bitrate=600"));
        assertTrue(sdp, sdp.contains("maxaveragebitrate=50000"));

        bridge.setMaxBitrate(800);
        PeerConnectionSession session = activity.sessionWorker;
        PageLog.until(() -> Integer.valueOf(800000).equals(session.session.videoSender.getParameters().encodings.get(0).maxBitrateBps));

        bridge.nativeRTC_onMessage("offer", offer);
        String answer = sent("answer");
        assertEquals("ANSWER", new JSONObject(answer).getString("type"));
        bridge.nativeRTC_onMessage("answer", answer);
        PageLog.await("AndroidHandler.nativeRTC_sendMessage('candidate_viewer'");
        for (String candidate : PageLog.all("AndroidHandler.nativeRTC_sendMessage('candidate_presenter'")) {
            bridge.nativeRTC_onMessage("candidate_presenter", PageLog.strings(candidate).get(1));
        }
        for (String candidate : PageLog.all("AndroidHandler.nativeRTC_sendMessage('candidate_viewer'")) {
            bridge.nativeRTC_onMessage("candidate_viewer", PageLog.strings(candidate).get(1));
        }
        PageLog.await("AndroidHandler.nativeRTC_onIceConnectionChange('connected')");
        PageLog.await("if(window.AndroidHandler && window.AndroidHandler.OnTrackAttached)");
        PageLog.until(() -> session.remoteVideoTrack != null);

        // The page asks for the call's statistics; they come once the call is disposed.
        bridge.getPeerConnectionStats("onStats");
        bridge.nativeRTC_control("dispose");
        PageLog.await("AndroidHandler.nativeRTC_tryDispose()");
        JSONObject stats = new JSONObject(PageLog.strings(PageLog.await("onStats(")).get(0));
        assertEquals("presenter", stats.getJSONObject("presenter").getString("peerName"));
        assertEquals("viewer", stats.getJSONObject("viewer").getString("peerName"));
        assertNull(session.session);

        // A message for a peer that no longer exists is dropped.
        int before = PageLog.scripts().size();
        bridge.nativeRTC_onMessage("answer", answer);
        bridge.nativeRTC_control("offer");
        AppHost.run(300);
        assertEquals(before, PageLog.scripts().size());
    }

    @Test
    public void roomStatusIncomingCallAndVideoSwitch() throws Exception {
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);

        bridge.setRoomStatus(true);
        PageLog.until(() -> audio.getMode() == AudioManager.MODE_IN_COMMUNICATION);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // A call arriving while in a room goes straight to the page, and the page shows the call tab.
        Intent call = new Intent("android.intent.action.ANSWER").putExtra("token", "call-1").putExtra("sender", "uid-2")
                .putExtra("name", "Kim").putExtra("finderId", "finder-3").putExtra("intent_uuid", "u-1");
        activity.onNewIntent(call);
        PageLog.await("AndroidHandler.OnCall('Kim', 'uid-2', 'finder-3', 'null')");
        bridge.showCallTab();
        PageLog.await("AndroidHandler.OnCallShow(true)");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_call).getVisibility());
        assertEquals("call-1", activity.callFragment.callId);

        // Accepting it from the room closes the call screen.
        bridge.acceptCallFromRoom("room-1", "call-1");
        PageLog.await("AndroidHandler.OnCallShow(false)");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_call).getVisibility());
        assertNull(activity.callFragment.callId);

        // A second call dismissed from the room closes the screen and sends the caller the dismissal.
        activity.onNewIntent(new Intent(call).putExtra("token", "call-2").putExtra("intent_uuid", "u-2"));
        int shown = PageLog.all("AndroidHandler.OnCallShow(false)").size();
        bridge.dismissCallFromRoom();
        PageLog.until(() -> PageLog.all("AndroidHandler.OnCallShow(false)").size() > shown);
        assertNull(activity.callFragment.callId);
        PageLog.until(() -> LocalServer.refused().toString().contains("access_token"));

        // Switching swaps the two videos' places on screen.
        BeautyRenderer mine = activity.backRenderer;
        BeautyRenderer yours = activity.frontRenderer;
        mine.setDisplayCrop(60, 60, 30, 30);
        yours.setDisplayCrop(0, 0, 100, 100);
        bridge.switchVideo();
        assertEquals(60f, yours.fullCrop.x, 0f);
        assertEquals(0f, mine.fullCrop.x, 0f);
        // The two trade places and keep their sizes: the small one's right edge is 60 + 30.
        assertEquals(90f, yours.fullCrop.width, 0f);
        bridge.isSwitchedVideo("onSwitched");
        assertEquals("onSwitched(true)", AppHost.lastScript(activity));
        bridge.switchVideo();
        assertEquals(90f, mine.fullCrop.width, 0f);
        bridge.isSwitchedVideo("onSwitched");
        assertEquals("onSwitched(false)", AppHost.lastScript(activity));

        bridge.setRoomStatus(false);
        PageLog.until(() -> audio.getMode() == AudioManager.MODE_NORMAL);
        flags = activity.getWindow().getAttributes().flags;
        assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
