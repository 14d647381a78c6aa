// Stand-in for WebRTC's VideoDecoderFactory: the factory type handed to PeerConnectionFactory.
package org.webrtc;

public interface VideoDecoderFactory {
}
