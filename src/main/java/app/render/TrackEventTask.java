package app.render;

import org.webrtc.MediaStreamTrack;

import media.TrackSink;

/**
 * Hands one remote track event to the sink: kind 0 reports an added track, any other kind a
 * removed one.
 */
public final class TrackEventTask implements Runnable {
    public final int kind;
    public final TrackSink sink;
    public final MediaStreamTrack track;

    public TrackEventTask(TrackSink sink, MediaStreamTrack track, int kind) {
        this.kind = kind;
        this.sink = sink;
        this.track = track;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.sink.onTrackAdded(this.track);
                return;
            default:
                this.sink.onTrackRemoved(this.track);
                return;
        }
    }
}
