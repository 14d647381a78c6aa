// Stand-in for WebRTC's VideoSource: takes frames from a capturer through its CapturerObserver and
// hands them to the sinks of the tracks built on it.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoSource extends MediaSource {
    public final boolean isScreencast;
    private final List<VideoSink> sinks = new ArrayList<>();

    private final CapturerObserver observer = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            List<VideoSink> targets;
            synchronized (sinks) {
                targets = new ArrayList<>(sinks);
            }
            for (VideoSink sink : targets) {
                sink.onFrame(frame);
            }
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return observer;
    }

    void addSink(VideoSink sink) {
        synchronized (sinks) {
            if (!sinks.contains(sink)) {
                sinks.add(sink);
            }
        }
    }

    void removeSink(VideoSink sink) {
        synchronized (sinks) {
            sinks.remove(sink);
        }
    }
}
