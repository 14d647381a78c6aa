// Stand-in for WebRTC's CandidatePairChangeEvent: the type the observer callback names.
package org.webrtc;

public final class CandidatePairChangeEvent {
}
