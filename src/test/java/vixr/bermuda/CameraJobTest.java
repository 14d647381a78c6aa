package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.view.WindowManager;
import app.render.BeautyRenderer;
import app.render.GlRenderer;
import app.render.PeerConnectionSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Job 7: camera and video layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class CameraJobTest {
    private static AndroidWebViewJavascriptInterface start() throws Exception {
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        return bridge;
    }

    @Test
    public void cameraStartsStopsTurnsAndReportsExposure() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        PageLog.until(() -> activity.sessionWorker != null);
        PeerConnectionSession session = activity.sessionWorker;

        // Without the camera permission the session has no camera and says so.
        assertNull(session.localVideoTrack);
        bridge.getCameraInfo("onInfo");
        PageLog.await("onInfo(null)");
        bridge.getCameraExposureCompensation("onExposure");
        PageLog.await("onExposure(-1)");

        // Once it is granted, the page starts the camera: its video becomes the call's local track.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.nativeRTC_control("init");
        bridge.startCamera();
        PageLog.until(() -> session.localVideoTrack != null && session.capturer.capturing);
        PageLog.until(() -> session.session != null && session.session.videoSender.track() == session.localVideoTrack);
        bridge.stopCamera();
        PageLog.until(() -> !session.capturer.capturing);
        bridge.startCamera();
        PageLog.until(() -> session.capturer.capturing);

        bridge.getCameraInfo("onInfo");
        PageLog.await("onInfo('{\\\"supportedExposureCompensation\\\":true,\\\"supportedAutoExposureCompensation\\\":false}')");
        bridge.setCameraExposureCompensation(2);
        PageLog.until(() -> {
            bridge.getCameraExposureCompensation("onExposure2");
            return "onExposure2(2)".equals(AppHost.lastScript(activity));
        });

        // Turning to the back camera stops mirroring my video.
        assertTrue(activity.backRenderer.mirrored);
        bridge.setCameraFacing(false);
        PageLog.until(() -> !activity.backRenderer.mirrored);
        assertFalse(session.capturer.frontFacing);
        assertEquals(3, activity.backRenderer.framesToSkip);
    }

    @Test
    public void videoLayoutFollowsThePage() throws Exception {
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        BeautyRenderer mine = activity.backRenderer;
        BeautyRenderer yours = activity.frontRenderer;
        GlRenderer gl = activity.beautyRenderer;

        // A small video of mine renders at 10 fps, a large one at 30.
        bridge.setMyVideoSize(10, 20, 30, 40);
        AppHost.run(100);
        assertRect(10, 20, 30, 40, mine.pendingCrop.x, mine.pendingCrop.y, mine.pendingCrop.width, mine.pendingCrop.height);
        assertEquals(10, gl.frameRate);
        bridge.moveMyVideo(5, 5, 90, 90, 0, 0, 100, 100);
        AppHost.run(100);
        assertRect(5, 5, 90, 90, mine.activeCrop.x, mine.activeCrop.y, mine.activeCrop.width, mine.activeCrop.height);
        assertRect(0, 0, 100, 100, mine.pendingCrop.x, mine.pendingCrop.y, mine.pendingCrop.width, mine.pendingCrop.height);
        assertEquals(30, gl.frameRate);
        bridge.setYourVideoSize(60, 70, 30, 20);
        bridge.moveYourVideo(10, 0, 80, 100, 60, 70, 30, 20);
        AppHost.run(100);
        assertRect(60, 70, 30, 20, yours.pendingCrop.x, yours.pendingCrop.y, yours.pendingCrop.width, yours.pendingCrop.height);
        assertRect(10, 0, 80, 100, yours.activeCrop.x, yours.activeCrop.y, yours.activeCrop.width, yours.activeCrop.height);

        bridge.setVisibleMyVideo(false);
        bridge.setVisibleYourVideo(false);
        assertFalse(mine.enabled);
        assertFalse(yours.enabled);
        bridge.setVisibleGLSurfaceView(false);
        AppHost.run(100);
        assertEquals(View.INVISIBLE, activity.glView.getVisibility());
        bridge.setVisibleGLSurfaceView(true);
        AppHost.run(100);
        assertEquals(View.VISIBLE, activity.glView.getVisibility());

        bridge.setVideoScalingType("fit");
        bridge.getVideoScalingType("onScaling");
        assertEquals("onScaling('fit')", AppHost.lastScript(activity));
        bridge.setVideoScalingType("stretch");
        assertEquals(1, yours.scaleMode);
        bridge.setVideoVerticalAlign(1, "BOTTOM");
        assertEquals(3, yours.verticalAlign);
        bridge.setVideoVerticalAlign(1, "left");
        assertEquals(3, yours.verticalAlign);

        // A 640x480 frame turned by 90 degrees, cropped to its left half, is 240 wide and 640 high.
        mine.setSourceInfo(640, 480, 90);
        mine.setCropRect(0, 0, 50, 100);
        bridge.getMyVideoAspectRatio("onRatio");
        assertEquals("onRatio(0.375)", AppHost.lastScript(activity));
        bridge.getRenderingFPS("onFps");
        assertEquals("onFps(0.0)", AppHost.lastScript(activity));

        // Video-ready is asked for the next rendered frame of my video, and can be taken back.
        bridge.requestVideoReady(0);
        assertTrue(activity.rightTouchHandler.videoReady);
        assertNotNull(mine.postRenderTask);
        bridge.cancelVideoReady(0);
        assertFalse(activity.rightTouchHandler.videoReady);
        assertNull(mine.postRenderTask);

        // Screen capture is blocked unless the page allows it.
        bridge.enableCapture(false);
        AppHost.run(100);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        bridge.enableCapture(true);
        AppHost.run(100);
        assertFalse((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(0, bridge.captureState);

        bridge.setBackgroundColor(0.5f, 0.25f, 0f, 1f);
        assertEquals(0.5f, gl.clearRed, 0f);
        assertEquals(0.25f, gl.clearGreen, 0f);
        assertEquals(1f, gl.clearAlpha, 0f);
    }

    @Test
    public void sendingRenderedFramesIsReportedToThePage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        PageLog.until(() -> activity.backRenderer.videoSink != null);
        bridge.enableSendingRenderedVideoFrame(false);
        PageLog.await("AndroidHandler.OnSendingRenderedVideoChanged(false)");
        assertFalse(activity.backRenderer.videoSink.enabled);
        int sent = PageLog.scripts().size();
        bridge.enableSendingRenderedVideoFrame(false);
        assertEquals(sent, PageLog.scripts().size());
        bridge.enableSendingRenderedVideoFrame(true);
        PageLog.until(() -> PageLog.all("AndroidHandler.OnSendingRenderedVideoChanged(true)").size() == 2);
        assertTrue(activity.backRenderer.videoSink.enabled);
        assertSame(activity.backRenderer, activity.backRenderer.videoSink.localSink);
    }

    private static void assertRect(float x, float y, float w, float h, float ax, float ay, float aw, float ah) {
        assertEquals(x, ax, 0f);
        assertEquals(y, ay, 0f);
        assertEquals(w, aw, 0f);
        assertEquals(h, ah, 0f);
    }
}
