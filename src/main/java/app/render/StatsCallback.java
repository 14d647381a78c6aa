/*
 * Callback taken by RtcPeer.getStats, with one method that receives a JSONObject.
 */
package app.render;

import org.json.JSONObject;

public interface StatsCallback {
    void onStatsReceived(JSONObject stats);
}
