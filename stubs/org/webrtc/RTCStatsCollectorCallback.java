// Stand-in for WebRTC's RTCStatsCollectorCallback: receives a getStats report.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
