package app.render;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

import app.bridge.ImageUtils;

/**
 * Writes an ICE candidate as the JSON the page relays to the other peer. The keys are the field
 * names of IceCandidate, so the other side reads it back with Gson (app.tasks.TaskRunnable kind 14).
 */
public final class CandidateJson {
    private CandidateJson() {
    }

    public static String toJson(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        try {
            json.put("sdpMid", candidate.sdpMid);
            json.put("sdpMLineIndex", candidate.sdpMLineIndex);
            json.put("sdp", candidate.sdp);
        } catch (JSONException e) {
            ImageUtils.logException(e);
        }
        return json.toString();
    }
}
