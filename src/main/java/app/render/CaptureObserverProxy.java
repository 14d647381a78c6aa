package app.render;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * Sits between the camera capturer and the video source. While enabled, camera frames go only to
 * the local sink (the renderer) and the source is fed with the rendered frames the renderer hands
 * back through deliverFrame. While disabled, camera frames go straight to the source, and the
 * local view hangs on the track as its sink.
 */
public final class CaptureObserverProxy implements CapturerObserver {
    public final CapturerObserver target;
    public boolean stopped = false;
    public boolean enabled = false;
    public volatile boolean active = false;
    public VideoTrack track = null;
    public VideoSink sink = null;
    public volatile VideoSink localSink = null;

    public CaptureObserverProxy(CapturerObserver target) {
        this.target = target;
    }

    /**
     * Switches between sending rendered frames (true) and raw camera frames (false). The local
     * sink moves between the proxy and the track accordingly.
     */
    public final synchronized void setEnabled(boolean enabled) {
        if (this.stopped || this.enabled == enabled && this.active == enabled) {
            return;
        }
        this.enabled = enabled;
        this.active = enabled;
        VideoTrack videoTrack = this.track;
        VideoSink videoSink = this.sink;
        if (videoTrack == null || videoSink == null) {
            return;
        }
        try {
            if (enabled) {
                videoTrack.removeSink(videoSink);
            } else {
                videoTrack.addSink(videoSink);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The sink is moved onto the track only while the proxy is disabled.
     */
    public final synchronized void setSink(VideoSink videoSink) {
        if (this.stopped || this.sink == videoSink) {
            return;
        }
        VideoTrack videoTrack = this.track;
        if (!this.enabled && videoTrack != null) {
            try {
                if (this.sink != null) {
                    videoTrack.removeSink(this.sink);
                }
                if (videoSink != null) {
                    videoTrack.addSink(videoSink);
                }
            } catch (Throwable ignored) {
            }
        }
        this.sink = videoSink;
    }

    public final void setLocalSink(VideoSink videoSink) {
        this.localSink = videoSink;
    }

    /**
     * Sends a rendered frame to the source. Nothing is sent unless rendered frames are active.
     */
    public final void deliverFrame(VideoFrame videoFrame) {
        if (!this.stopped && this.active) {
            this.target.onFrameCaptured(videoFrame);
        }
    }

    /**
     * Detaches the sink and ignores every later frame and call.
     */
    public final synchronized void stop() {
        if (this.stopped) {
            return;
        }
        this.stopped = true;
        this.active = false;
        if (this.track != null && this.sink != null) {
            try {
                this.track.removeSink(this.sink);
            } catch (Throwable ignored) {
            }
        }
        this.track = null;
        this.sink = null;
        this.localSink = null;
    }

    @Override
    public final void onCapturerStarted(boolean success) {
        this.target.onCapturerStarted(success);
    }

    @Override
    public final void onCapturerStopped() {
        this.target.onCapturerStopped();
    }

    @Override
    public final void onFrameCaptured(VideoFrame videoFrame) {
        if (this.stopped) {
            return;
        }
        if (this.enabled) {
            VideoSink videoSink = this.localSink;
            if (videoSink != null) {
                videoSink.onFrame(videoFrame);
            }
        } else {
            this.target.onFrameCaptured(videoFrame);
        }
    }
}
