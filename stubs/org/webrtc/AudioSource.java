// Stand-in for WebRTC's AudioSource: an audio source built from MediaConstraints.
package org.webrtc;

public class AudioSource extends MediaSource {
    public final MediaConstraints constraints;

    public AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
