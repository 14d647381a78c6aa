package observers;

import java.util.Map;

import org.json.JSONObject;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

import app.bridge.ImageUtils;
import app.render.RtcPeer;
import app.render.StatsCallback;

/**
 * Collects the stats a closing peer asked for (kind 14): the report goes to the callback as JSON,
 * one object per stats id with its type and members, and the peer is disposed afterwards.
 */
public final class StatsObserver implements RTCStatsCollectorCallback {
    public final int kind;
    public final RtcPeer peer;
    public final StatsCallback callback;

    public StatsObserver(int kind, RtcPeer peer, StatsCallback callback) {
        this.kind = kind;
        this.peer = peer;
        this.callback = callback;
    }

    @Override
    public final void onStatsDelivered(RTCStatsReport report) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("peerId", this.peer.peerId);
            json.put("timestampUs", report.getTimestampUs());
            JSONObject stats = new JSONObject();
            for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                RTCStats value = entry.getValue();
                JSONObject item = new JSONObject();
                item.put("type", value.getType());
                for (Map.Entry<String, Object> member : value.getMembers().entrySet()) {
                    item.put(member.getKey(), JSONObject.wrap(member.getValue()));
                }
                stats.put(entry.getKey(), item);
            }
            json.put("stats", stats);
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
        try {
            this.callback.onStatsReceived(json);
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
        this.peer.dispose();
    }
}
