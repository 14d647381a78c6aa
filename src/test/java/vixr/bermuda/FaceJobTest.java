package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.face.FaceAction;
import app.face.FaceResultImpl;
import face.DetectionSettings;
import face.ExpressionPreferences;
import face.FaceDetectSetting;
import face.WinkPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import settings.FaceDetectCallback;
import settings.LegacySettingsParser;

/** Job 9: face detection and expressions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class FaceJobTest {
    @Test
    public void faceDetectionSettingsAndExpressionDetector() throws Exception {
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        FaceResultImpl back = activity.backCameraSource;
        FaceResultImpl front = activity.frontCameraSource;

        // One detection setting per camera: a new mode or scale replaces it, a negative mode drops it.
        bridge.setFaceDetect(2, 0.5f);
        assertEquals(1, back.settings.size());
        FaceDetectSetting setting = back.settings.get(0);
        assertEquals(2, setting.mode);
        assertEquals(0.5f, setting.scale, 0f);
        assertTrue(setting.callback instanceof FaceDetectCallback);
        bridge.setFaceDetect(2, 0.5f);
        assertEquals(1, back.settings.size());
        assertEquals(back.settings.get(0), activity.backFaceSetting);
        bridge.setVideoFaceDetect(0, 3, 0.5f);
        assertEquals(1, back.settings.size());
        assertEquals(3, back.settings.get(0).mode);
        assertEquals(back.settings.get(0), activity.backFaceSetting);
        bridge.setVideoFaceDetect(0, -1, 0f);
        assertTrue(back.settings.isEmpty());
        assertNull(activity.backFaceSetting);
        bridge.setVideoFaceDetect(1, 1, 1f);
        assertEquals(1, front.settings.size());
        assertTrue(front.settings.get(0).callback instanceof LegacySettingsParser);
        assertTrue(back.settings.isEmpty());
        bridge.setVideoFaceDetect(2, 1, 1f);
        assertEquals(1, front.settings.size());

        // Expressions the page reports count only while the detector is on.
        bridge.receiveTriggeredAction("Smile");
        assertFalse(front.gestureTimes.containsKey(FaceAction.SMILE));
        bridge.enableFacialExpressionDetector();
        bridge.receiveTriggeredAction("Smile");
        assertTrue(front.gestureTimes.containsKey(FaceAction.SMILE));
        bridge.disableFacialExpressionDetector();
        bridge.receiveTriggeredAction("Kiss");
        assertFalse(front.gestureTimes.containsKey(FaceAction.KISS));

        bridge.setFacialExpressionDetectingSetting(150, 900);
        bridge.setKissPreference(2, 0.4, 1.5);
        bridge.setOpenMouthPreference(3, 0.6);
        bridge.setSmilePreference(1, 0.7, 2.5);
        bridge.setWinkPreference(2, 4, 0.3);
        assertEquals(150, DetectionSettings.detectInterval);
        assertEquals(900, DetectionSettings.detectDelay);
        assertEquals(1.5, ExpressionPreferences.kissRatio, 0);
        assertEquals(0.6, ExpressionPreferences.openMouthThreshold, 0);
        assertEquals(2.5, ExpressionPreferences.smileRatio, 0);
        assertEquals(4, WinkPreferences.winkFrames);
    }
}
