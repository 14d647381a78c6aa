// Stand-in for WebRTC's MediaStream: a stream id with its audio and video tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    public MediaStream(String id) {
        this.id = id;
    }

    boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
