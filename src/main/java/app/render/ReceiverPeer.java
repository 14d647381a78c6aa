/*
 * Receiving side of a WebRTC connection: it answers a remote offer, hands remote tracks to a
 * TrackSink and reports ICE events outward. Added and removed tracks go to the sink on
 * PeerConnectionSession's executor as TrackEventTask codes 0 and 1. A newly added video track also
 * triggers the page's OnTrackAttached callback through the bridge. ICE candidates leave as
 * "candidate_viewer" native messages, and each connection-state change reaches the page as a
 * lowercase word.
 */
package app.render;

import java.util.ArrayList;

import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;

import app.bridge.AppContainer;
import app.bridge.ImageUtils;
import media.TrackSink;
import tasks.BitmapRecycleTask;
import ui.BridgeHolder;

public final class ReceiverPeer extends RtcPeer {
    /**
     * Set when createAnswer starts and not cleared anywhere in this class, so one instance
     * requests at most one answer.
     */
    public boolean answering = false;
    public final TrackSink trackSink;

    public ReceiverPeer(PeerConnectionFactory factory, ArrayList arrayList, TrackSink sink) {
        super("[BMD] BReceiverPeer", factory, arrayList);
        this.trackSink = sink;
    }

    @Override
    public final void onRemoteDescriptionSet() {
        // Once the remote description is applied, task code 16 referencing this peer is posted to
        // the dispatcher.
        AppContainer.dispatcher.post(new BitmapRecycleTask(this, 16), null);
    }

    public final void createAnswer() {
        boolean alreadyAnswering = this.answering;
        if (this.mClosed || alreadyAnswering) {
            return;
        }
        // The flag is set before the asynchronous call, so a second call made while the answer is
        // still pending also returns early.
        this.answering = true;
        MediaConstraints mediaConstraints = new MediaConstraints();
        // The constraints ask to receive both video and audio, and LocalSdpCallback is handed the
        // created answer.
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        try {
            this.connection.createAnswer(new LocalSdpCallback(this), mediaConstraints);
        } catch (Throwable e) {
            // A throw from createAnswer is only logged; answering stays true, so later calls still
            // return early.
            ImageUtils.logException(e);
        }
    }

    @Override
    public final void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreamArr) {
        if (receiver != null) {
            try {
                MediaStreamTrack track = receiver.track();
                if (track == null) {
                    return;
                }
                TrackSink sink = this.trackSink;
                // getClass() serves as a null check on the sink: a null sink throws here and the
                // outer catch logs it before any task is queued.
                sink.getClass();
                PeerConnectionSession.EXECUTOR.execute(new TrackEventTask(sink, track, 0));
                // The inner try keeps a script failure from being logged as a track failure; by
                // this point the sink task is already queued.
                try {
                    if ("video".equals(track.kind())) {
                        BridgeHolder.bridge.evaluateScript("if(window.AndroidHandler && window.AndroidHandler.OnTrackAttached){window.AndroidHandler.OnTrackAttached();}", false);
                    }
                } catch (Throwable ignored) {
                }
            } catch (Throwable e) {
                ImageUtils.logException(e);
            }
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        String sdpMid = candidate.sdpMid;
        RtcPeer.sendNativeMessage("candidate_viewer", CandidateJson.toJson(candidate));
    }

    @Override
    public final void onIceConnectionChange(PeerConnection.IceConnectionState connectionState) {
        final String state;
        switch (connectionState) {
            case NEW:
                state = "new";
                break;
            case COMPLETED:
                state = "completed";
                break;
            case CLOSED:
                state = "closed";
                break;
            case FAILED:
                state = "failed";
                break;
            case DISCONNECTED:
                state = "disconnected";
                break;
            case CONNECTED:
                state = "connected";
                break;
            case CHECKING:
                state = "checking";
                break;
            default:
                // Each enum constant maps to its lowercase name for the page; a constant not
                // listed throws.
                throw new IncompatibleClassChangeError();
        }
        // state is always one of the fixed words above, placed inside single quotes in the script
        // text.
        BridgeHolder.bridge.evaluateScript("AndroidHandler.nativeRTC_onIceConnectionChange('" + state + "')", false);
    }

    @Override
    public final void onRemoveTrack(RtpReceiver receiver) {
        try {
            if (receiver != null) {
                MediaStreamTrack track = receiver.track();
                if (track != null) {
                    TrackSink sink = this.trackSink;
                    sink.getClass();
                    // Code 1 marks removal, while onAddTrack passes 0 for the same sink and track
                    // handling.
                    PeerConnectionSession.EXECUTOR.execute(new TrackEventTask(sink, track, 1));
                }
            }
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }
}
