/*
 * Base class for one WebRTC peer connection; the constructor builds the connection with max-bundle
 * and required RTCP mux and registers this object as its observer. setRemoteDescription and
 * addIceCandidate feed the connection until the peer is closed, and getStats closes it, either
 * disposing at once or requesting stats first. dispose tears down the connection and runs a
 * pending disposeCallback. sendNativeMessage passes text out through the bridge as an escaped
 * call. Most observer callbacks are final no-ops, leaving onAddTrack, onRemoveTrack,
 * onIceConnectionChange and onRemoteDescriptionSet to subclasses.
 */
package app.render;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Objects;

import java.util.List;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.IceCandidateErrorEvent;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;

import app.ads.InterstitialAdHolder;
import app.bridge.ImageUtils;
import observers.StatsObserver;
import ui.BridgeHolder;

public abstract class RtcPeer implements PeerConnection.Observer {
    public final PeerConnection connection;
    /**
     * dispose reads and clears this before running it, so a later sequential dispose does not run
     * it again.
     */
    public volatile Runnable disposeCallback;
    public final Gson gson;
    /**
     * Set by the first getStats call; after that, addIceCandidate, setRemoteDescription and
     * getStats do nothing.
     */
    public boolean mClosed;
    public final String peerId;

    public void onRemoteDescriptionSet() {
    }

    public RtcPeer(String peerId, PeerConnectionFactory peerConnectionFactory, List list) {
        this.disposeCallback = null;
        this.mClosed = false;
        this.peerId = peerId;
        this.gson = new GsonBuilder().create();
        // MAXBUNDLE puts all media on one transport, and REQUIRE demands RTCP multiplexed with
        // RTP.
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(list);
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        this.connection = peerConnectionFactory.createPeerConnection(configuration, this);
    }

    /**
     * Both arguments are escaped and wrapped in single quotes, so their text cannot end the
     * literal in the generated call.
     */
    public static void sendNativeMessage(String target, String message) {
        InterstitialAdHolder holder = BridgeHolder.bridge;
        holder.post("AndroidHandler.nativeRTC_sendMessage('" + escapeJsString(target) + "', '" + escapeJsString(message) + "')", false);
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                builder.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029' || c == 0x7f) {
                // U+2028 and U+2029 end a line inside older JavaScript string literals, and < and
                // > are escaped so the text cannot form markup; these, the control characters and
                // DEL all become a backslash-u escape with four hex digits.
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public final synchronized void addIceCandidate(IceCandidate iceCandidate) {
        if (!this.mClosed) {
            try {
                // Errors are logged, not thrown, so a rejected candidate does not stop the caller.
                this.connection.addIceCandidate(iceCandidate);
            } catch (Throwable error) {
                ImageUtils.logException(error);
            }
        }
    }

    /**
     * Only the first call acts, and it closes the peer before anything else. A null callback
     * disposes at once; otherwise a StatsObserver gets the results, and a failure to request them
     * disposes immediately.
     */
    public synchronized void getStats(StatsCallback statsCallback) {
        if (!this.mClosed) {
            this.mClosed = true;
            if (statsCallback == null) {
                dispose();
            } else {
                try {
                    this.connection.getStats(new StatsObserver(14, this, statsCallback));
                } catch (Throwable error) {
                    ImageUtils.logException(error);
                    dispose();
                }
            }
        }
    }

    /**
     * Not gated by mClosed; connection errors are logged and the callback still runs afterwards.
     */
    public final void dispose() {
        try {
            this.connection.dispose();
        } catch (Exception e) {
            ImageUtils.logException(e);
        }
        Runnable runnable = this.disposeCallback;
        this.disposeCallback = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    public final synchronized void setRemoteDescription(SessionDescription sessionDescription) {
        if (!this.mClosed) {
            try {
                // Success is routed through RemoteSdpCallback to onRemoteDescriptionSet; errors
                // thrown here are logged and swallowed.
                this.connection.setRemoteDescription(new RemoteSdpCallback(this), sessionDescription);
            } catch (Throwable error) {
                ImageUtils.logException(error);
            }
        }
    }

    @Override
    public final void onAddStream(MediaStream mediaStream) {
        mediaStream.videoTracks.size();
        mediaStream.audioTracks.size();
    }

    /**
     * Overridable, unlike most callbacks here, which are final.
     */
    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState peerConnectionState) {
    }

    @Override
    public final void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public final void onIceCandidateError(IceCandidateErrorEvent iceCandidateErrorEvent) {
    }

    @Override
    public final void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Objects.toString(iceConnectionState);
    }

    @Override
    public final void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Objects.toString(iceGatheringState);
    }

    @Override
    public final void onRemoveStream(MediaStream mediaStream) {
    }

    @Override
    public void onRemoveTrack(RtpReceiver rtpReceiver) {
    }

    @Override
    public final void onRenegotiationNeeded() {
    }

    @Override
    public final void onSelectedCandidatePairChanged(CandidatePairChangeEvent candidatePairChangeEvent) {
    }

    @Override
    public final void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Objects.toString(signalingState);
    }

    @Override
    public final void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
    }

    @Override
    public final void onTrack(RtpTransceiver rtpTransceiver) {
    }
}
