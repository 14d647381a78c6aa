// Stand-in for WebRTC's VideoEncoderFactory: the factory type handed to PeerConnectionFactory.
package org.webrtc;

public interface VideoEncoderFactory {
}
