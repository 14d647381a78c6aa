package storage;

import android.graphics.Bitmap;

import app.bridge.ImageUtils;
import app.detect.DetectionCallback;

import callbacks.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.BridgeHolder;

/**
 * Receives the running nudity detector's results on the call video and hands them to the page's
 * AndroidHandler.OnNudityDetected (when the page defines it) as {requestId, elapsedMs, detections},
 * with the analysed frame as a JPEG data URI in image when a detail snapshot was asked for.
 */
public final class NudityListener implements DetectionCallback {
    @Override
    public void onResults(int requestId, ArrayList results, int elapsedMs, Bitmap bitmap) {
        try {
            JSONObject object = new JSONObject();
            object.put("requestId", requestId);
            object.put("elapsedMs", elapsedMs);
            JSONArray detections = ResultCallback.toJson(results);
            object.put("detections", detections != null ? detections : JSONObject.NULL);
            if (bitmap != null) {
                object.put("image", ImageUtils.bitmapToDataUri(bitmap, bitmap.getWidth(), bitmap.getHeight(), 80, null));
            }
            BridgeHolder.bridge.sendEvent("OnNudityDetected", object.toString());
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }
}
