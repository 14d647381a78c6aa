package app.render;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStreamTrack;
import org.webrtc.VideoTrack;

import app.bridge.ImageUtils;
import media.TrackSink;

/**
 * Session work run on PeerConnectionSession.EXECUTOR, by kind: 1 starts the camera, 2 disposes
 * the session for good, 4 pauses the camera while the activity is stopped, 5 ends one pending
 * teardown step, 6 is the final teardown, 7 stops the camera, 8 resumes the camera paused by 4,
 * and 9 opens the camera once its permission is granted. The session's dispatcher (kind 7) is
 * also the TrackSink that attaches the remote tracks.
 */
public final class DeferredTask implements Runnable, TrackSink {
    public final int kind;
    public final PeerConnectionSession session;

    public DeferredTask(PeerConnectionSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        PeerConnectionSession session = this.session;
        switch (this.kind) {
            case 1:
            case 9:
                startCamera(session);
                return;
            case 2:
                if (!session.released) {
                    session.released = true;
                    session.dispose();
                }
                return;
            case 4:
                if (!session.disposed && session.capturer.capturing) {
                    session.capturer.stopCapture();
                    session.capturer.paused = true;
                }
                return;
            case 5:
                session.finishPendingOperation();
                return;
            case 6:
                teardown(session);
                return;
            case 7:
                if (!session.disposed) {
                    session.capturer.paused = false;
                    session.capturer.stopCapture();
                }
                return;
            case 8:
                if (!session.disposed && session.capturer.paused) {
                    session.capturer.paused = false;
                    session.capturer.startCapture();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Opens the camera if it is not open yet, builds the local track and hands it to the sender.
     */
    private static void startCapture(PeerConnectionSession session) {
        session.capturer.startCapture();
    }

    private static void startCamera(PeerConnectionSession session) {
        if (session.disposed) {
            return;
        }
        session.capturer.paused = false;
        if (session.localVideoTrack == null) {
            session.setupLocalVideo();
            SenderPeer sender = session.session;
            if (session.localVideoTrack != null && sender != null && !sender.mClosed) {
                try {
                    sender.videoSender.setTrack(session.localVideoTrack, false);
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
            }
        } else {
            startCapture(session);
        }
    }

    /**
     * Frees everything the session built, tracks before their sources, and the factory last.
     */
    private static void teardown(PeerConnectionSession session) {
        if (session.disposed) {
            return;
        }
        session.disposed = true;
        try {
            if (session.localVideoTrack != null) {
                session.localVideoTrack.dispose();
                session.localVideoTrack = null;
            }
            if (session.localAudioTrack != null) {
                session.localAudioTrack.dispose();
                session.localAudioTrack = null;
            }
            if (session.audioSource != null) {
                session.audioSource.dispose();
                session.audioSource = null;
            }
            session.capturer.dispose();
            session.surfaceHelper.dispose();
            session.peerConnectionFactory.dispose();
            session.audioDeviceModule.release();
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }

    @Override
    public final void onTrackAdded(MediaStreamTrack track) {
        PeerConnectionSession session = this.session;
        if (session.disposed) {
            return;
        }
        if (track instanceof VideoTrack) {
            session.removeTrackSink(session.remoteVideoTrack);
            VideoTrack videoTrack = (VideoTrack) track;
            session.remoteVideoTrack = videoTrack;
            if (session.remoteView != null) {
                videoTrack.addSink(session.remoteView);
            }
        } else if (track instanceof AudioTrack) {
            session.remoteAudioTrack = (AudioTrack) track;
            try {
                track.setEnabled(session.enabled);
            } catch (Throwable e) {
                ImageUtils.logException(e);
            }
        }
    }

    @Override
    public final void onTrackRemoved(MediaStreamTrack track) {
        PeerConnectionSession session = this.session;
        if (track == session.remoteVideoTrack || track == session.remoteAudioTrack) {
            session.removeTrackSink(track);
        }
    }
}
