package media;

import org.webrtc.MediaStreamTrack;

/**
 * Told when the remote side of a call adds or removes a track. ReceiverPeer hands these on from
 * the WebRTC callback thread to the session executor.
 */
public interface TrackSink {
    void onTrackAdded(MediaStreamTrack track);

    void onTrackRemoved(MediaStreamTrack track);
}
