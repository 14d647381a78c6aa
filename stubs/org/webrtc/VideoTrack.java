// Stand-in for WebRTC's VideoTrack: sinks added here get the frames of the track's source.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final VideoSource source;
    private final List<VideoSink> sinks = new ArrayList<>();

    public VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        this.source = source;
    }

    public void addSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        synchronized (sinks) {
            if (!sinks.contains(sink)) {
                sinks.add(sink);
                if (source != null) {
                    source.addSink(sink);
                }
            }
        }
    }

    public void removeSink(VideoSink sink) {
        synchronized (sinks) {
            if (sinks.remove(sink) && source != null) {
                source.removeSink(sink);
            }
        }
    }

    @Override
    public void dispose() {
        synchronized (sinks) {
            for (VideoSink sink : sinks) {
                if (source != null) {
                    source.removeSink(sink);
                }
            }
            sinks.clear();
        }
        super.dispose();
    }
}
