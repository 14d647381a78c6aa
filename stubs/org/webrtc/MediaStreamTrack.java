// Stand-in for WebRTC's MediaStreamTrack: id, kind, enabled flag and dispose.
package org.webrtc;

public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    public enum MediaType {
        MEDIA_TYPE_AUDIO(0),
        MEDIA_TYPE_VIDEO(1);

        private final int nativeIndex;

        MediaType(int nativeIndex) {
            this.nativeIndex = nativeIndex;
        }

        public int getNative() {
            return nativeIndex;
        }
    }

    private final String id;
    private final String kind;
    private boolean enabled = true;
    private boolean disposed = false;

    protected MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        checkTrackExists();
        return id;
    }

    public String kind() {
        checkTrackExists();
        return kind;
    }

    public boolean setEnabled(boolean enable) {
        checkTrackExists();
        this.enabled = enable;
        return true;
    }

    public void dispose() {
        checkTrackExists();
        disposed = true;
    }

    boolean isDisposed() {
        return disposed;
    }

    private void checkTrackExists() {
        if (disposed) {
            throw new IllegalStateException("MediaStreamTrack has been disposed.");
        }
    }
}
