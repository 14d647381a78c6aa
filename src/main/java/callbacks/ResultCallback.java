package callbacks;

import android.graphics.Bitmap;

import app.detect.Detection;
import app.detect.DetectionCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.BridgeHolder;

/**
 * Kind 9: reports the nudity check of one image to the page, as
 * AndroidHandler.OnImageNudityDetected(requestId, [{id, classNumber, score}, ...]) or null.
 */
public final class ResultCallback implements DetectionCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResults(int requestId, ArrayList results, int elapsedMs, Bitmap bitmap) {
        JSONArray array = toJson(results);
        String json = array == null ? "null" : array.toString();
        BridgeHolder.bridge.evaluate("AndroidHandler.OnImageNudityDetected(" + requestId + ", " + json + ")", false);
    }

    /** The detections as [{id, classNumber, score}, ...], or null for no results. */
    public static JSONArray toJson(ArrayList results) {
        if (results == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray();
            for (Object item : results) {
                Detection detection = (Detection) item;
                JSONObject object = new JSONObject();
                object.put("id", detection.id);
                object.put("classNumber", detection.classNumber);
                object.put("score", (double) detection.score);
                array.put(object);
            }
            return array;
        } catch (Throwable e) {
            return null;
        }
    }
}
