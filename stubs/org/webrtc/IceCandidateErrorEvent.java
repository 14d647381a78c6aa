// Stand-in for WebRTC's IceCandidateErrorEvent: the type the observer callback names.
package org.webrtc;

public final class IceCandidateErrorEvent {
}
