package vixr.bermuda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;
import app.detect.Detector;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import storage.NudityListener;

/** Job 11: nudity detection. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class NudityJobTest {
    @Test
    public void imagesAreCheckedAndTheCallVideoIsWatched() throws Exception {
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        PageLog.until(() -> activity.analyticsSession != null && activity.analyticsSession.initTask == null);
        Detector detector = activity.analyticsSession;
        // The device has been up for a while (the detector's interval counts from boot).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));

        bridge.getNudityModelInfo("onModel");
        assertEquals("onModel('version: 1, fileSize: 66')", AppHost.lastScript(activity));

        bridge.checkNudityImage(1, null, 0.5f, null, false);
        assertEquals("AndroidHandler.OnImageNudityDetected(1, null)", AppHost.lastScript(activity));
        bridge.checkNudityImage(2, "data:image/jpeg;base64," + jpeg(), 0.5f, "[{\"id\":1,\"score\":0.9}]", false);
        PageLog.await("AndroidHandler.OnImageNudityDetected(2, [])");
        assertEquals(1, detector.detectionCount);
        bridge.getNudityAverageElapsedTime("onAverage");
        assertEquals("onAverage(" + detector.avgMs + ")", AppHost.lastScript(activity));

        // Frames of the call video are looked at only while the page runs the detector, at most
        // once per interval unless the page asks for the details of the next one.
        int[] frame = new int[300 * 300];
        detector.detect(frame, 300, 300, SystemClock.elapsedRealtime(), detector.listener);
        AppHost.run(200);
        assertEquals(1, detector.detectionCount);
        bridge.startNudityDetector(3, 60000, 0.4f, "[{\"id\":2,\"score\":0.7}]");
        assertTrue(detector.listener instanceof NudityListener);
        assertArrayEquals(new float[]{0.4f, 0.4f, 0.7f}, detector.lastScores, 0f);
        detector.detect(frame, 300, 300, SystemClock.elapsedRealtime(), detector.listener);
        PageLog.until(() -> detector.detectionCount == 2 && detector.initTask == null);
        detector.detect(frame, 300, 300, SystemClock.elapsedRealtime(), detector.listener);
        AppHost.run(200);
        assertEquals(2, detector.detectionCount);
        bridge.requestNudityDetailInfo(3);
        assertTrue(detector.needsBitmap);
        detector.detect(frame, 300, 300, SystemClock.elapsedRealtime(), detector.listener);
        PageLog.until(() -> detector.detectionCount == 3 && detector.initTask == null);

        bridge.stopNudityDetector(3);
        assertFalse(detector.busy);
        detector.detect(frame, 300, 300, SystemClock.elapsedRealtime(), detector.listener);
        AppHost.run(200);
        assertEquals(3, detector.detectionCount);
    }

    private static String jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
