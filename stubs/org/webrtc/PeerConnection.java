// Stand-in for WebRTC's PeerConnection. No network or codec runs; the signalling runs for real on
// one signalling thread: createOffer/createAnswer write an SDP for the transceivers and hand it to
// the SdpObserver, set*Description store it and report success, a local description starts ICE
// gathering (host candidates handed to the Observer), a remote description that sends media adds
// remote tracks, and once both descriptions and a remote candidate are known the ICE state moves
// to CONNECTED. getStats answers with a small report.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        default void onIceCandidateError(IceCandidateErrorEvent event) {
        }

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onRemoveTrack(RtpReceiver receiver) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(Collections.singletonList(uri));
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** WebRTC calls every observer on its signalling thread; one thread serves all connections. */
    static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<RtpTransceiver> transceivers = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String iceUfrag = randomToken(4);
    private final String icePwd = randomToken(24);
    private final long sessionId = Math.abs(new Random().nextLong());
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean gathered;
    private boolean disposed;

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiver.RtpTransceiverInit init) {
        if (init == null) {
            init = new RtpTransceiver.RtpTransceiverInit();
        }
        RtpTransceiver transceiver = new RtpTransceiver(mediaType, init, new RtpReceiver(newRemoteTrack(mediaType)));
        synchronized (this) {
            checkNotDisposed();
            transceiver.mid = String.valueOf(transceivers.size());
            transceivers.add(transceiver);
        }
        return transceiver;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        checkNotDisposed();
        SIGNALING.execute(() -> {
            String sdp;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                sdp = writeSdp(null);
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        checkNotDisposed();
        SIGNALING.execute(() -> {
            String sdp;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                    sdp = null;
                } else {
                    sdp = writeSdp(remoteDescription.description);
                }
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        checkNotDisposed();
        SIGNALING.execute(() -> {
            SignalingState newState;
            boolean gather;
            synchronized (this) {
                if (disposed) {
                    return;
                }
                if (sdp == null || sdp.description == null) {
                    newState = null;
                    gather = false;
                } else {
                    localDescription = sdp;
                    newState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
                    signalingState = newState;
                    gather = !gathered;
                    gathered = true;
                }
            }
            if (newState == null) {
                sdpObserver.onSetFailure("SessionDescription is NULL.");
                return;
            }
            observer.onSignalingChange(newState);
            sdpObserver.onSetSuccess();
            if (gather) {
                gatherCandidates();
            }
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        checkNotDisposed();
        SIGNALING.execute(() -> {
            SignalingState newState;
            List<RtpTransceiver> added = new ArrayList<>();
            synchronized (this) {
                if (disposed) {
                    return;
                }
                if (sdp == null || sdp.description == null) {
                    newState = null;
                } else {
                    remoteDescription = sdp;
                    newState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
                    signalingState = newState;
                    if (sdp.type == SessionDescription.Type.OFFER) {
                        added = acceptRemoteMedia(sdp.description);
                    }
                }
            }
            if (newState == null) {
                sdpObserver.onSetFailure("SessionDescription is NULL.");
                return;
            }
            observer.onSignalingChange(newState);
            for (RtpTransceiver transceiver : added) {
                MediaStream stream = new MediaStream("ARDAMS");
                MediaStreamTrack track = transceiver.getReceiver().track();
                if (track instanceof VideoTrack) {
                    stream.addTrack((VideoTrack) track);
                } else if (track instanceof AudioTrack) {
                    stream.addTrack((AudioTrack) track);
                }
                observer.onAddTrack(transceiver.getReceiver(), new MediaStream[] {stream});
                observer.onTrack(transceiver);
            }
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (disposed || candidate == null) {
                return false;
            }
            remoteCandidates.add(candidate);
        }
        SIGNALING.execute(this::checkConnected);
        return true;
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        checkNotDisposed();
        SIGNALING.execute(() -> {
            long now = System.currentTimeMillis() * 1000L;
            Map<String, RTCStats> stats = new LinkedHashMap<>();
            synchronized (this) {
                Map<String, Object> connection = new LinkedHashMap<>();
                connection.put("dataChannelsOpened", 0L);
                connection.put("dataChannelsClosed", 0L);
                stats.put("P", new RTCStats(now, "peer-connection", "P", connection));
                Map<String, Object> transport = new LinkedHashMap<>();
                transport.put("iceState", iceConnectionState.name().toLowerCase(Locale.US));
                transport.put("iceLocalUsernameFragment", iceUfrag);
                transport.put("bytesSent", 0L);
                transport.put("bytesReceived", 0L);
                stats.put("T01", new RTCStats(now, "transport", "T01", transport));
                for (RtpTransceiver transceiver : transceivers) {
                    String kind = transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? "video" : "audio";
                    Map<String, Object> rtp = new LinkedHashMap<>();
                    rtp.put("kind", kind);
                    rtp.put("mid", transceiver.getMid());
                    rtp.put("packetsSent", 0L);
                    rtp.put("bytesSent", 0L);
                    String id = "OT01" + kind.charAt(0) + transceiver.getMid();
                    stats.put(id, new RTCStats(now, "outbound-rtp", id, rtp));
                }
            }
            callback.onStatsDelivered(new RTCStatsReport(now, stats));
        });
    }

    public void dispose() {
        synchronized (this) {
            if (disposed) {
                return;
            }
            iceConnectionState = IceConnectionState.CLOSED;
            signalingState = SignalingState.CLOSED;
            disposed = true;
        }
        for (RtpTransceiver transceiver : getTransceiversUnchecked()) {
            MediaStreamTrack track = transceiver.getReceiver().track();
            if (track != null && !track.isDisposed()) {
                track.dispose();
            }
        }
    }

    private synchronized List<RtpTransceiver> getTransceiversUnchecked() {
        return new ArrayList<>(transceivers);
    }

    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<IceCandidate> candidates = new ArrayList<>();
        synchronized (this) {
            List<String> mids = new ArrayList<>();
            for (RtpTransceiver transceiver : transceivers) {
                mids.add(transceiver.getMid());
            }
            // With max-bundle every section shares the first transport, so one candidate does.
            if (configuration.bundlePolicy == BundlePolicy.MAXBUNDLE && mids.size() > 1) {
                mids = mids.subList(0, 1);
            }
            Random random = new Random();
            for (int i = 0; i < mids.size(); i++) {
                int port = 49152 + random.nextInt(16383);
                String line = "candidate:" + (1000000000L + random.nextInt(1000000000)) + " 1 udp 2122260223 127.0.0.1 "
                        + port + " typ host generation 0 ufrag " + iceUfrag + " network-id 1";
                candidates.add(new IceCandidate(mids.get(i), i, line));
            }
        }
        for (IceCandidate candidate : candidates) {
            observer.onIceCandidate(candidate);
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void checkConnected() {
        synchronized (this) {
            if (disposed || iceConnectionState != IceConnectionState.NEW || localDescription == null
                    || remoteDescription == null || remoteCandidates.isEmpty()) {
                return;
            }
            iceConnectionState = IceConnectionState.CONNECTED;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onStandardizedIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onStandardizedIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
    }

    /**
     * Adds a receive-only transceiver for every media section of the offer that sends media and has
     * no transceiver yet, and returns them.
     */
    private List<RtpTransceiver> acceptRemoteMedia(String sdp) {
        List<RtpTransceiver> added = new ArrayList<>();
        int index = 0;
        for (MediaSection section : parseSections(sdp)) {
            boolean sends = section.direction.equals("sendonly") || section.direction.equals("sendrecv");
            if (index >= transceivers.size()) {
                MediaStreamTrack.MediaType type = "video".equals(section.kind)
                        ? MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO : MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
                RtpTransceiver transceiver = new RtpTransceiver(type,
                        new RtpTransceiver.RtpTransceiverInit(sends ? RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
                                : RtpTransceiver.RtpTransceiverDirection.INACTIVE),
                        new RtpReceiver(newRemoteTrack(type)));
                transceiver.mid = section.mid != null ? section.mid : String.valueOf(index);
                transceivers.add(transceiver);
                if (sends) {
                    added.add(transceiver);
                }
            }
            index++;
        }
        return added;
    }

    private static MediaStreamTrack newRemoteTrack(MediaStreamTrack.MediaType type) {
        String id = UUID.randomUUID().toString();
        return type == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? new VideoTrack(id, null) : new AudioTrack(id);
    }

    private static final class MediaSection {
        String kind;
        String mid;
        String direction = "sendrecv";
    }

    private static List<MediaSection> parseSections(String sdp) {
        List<MediaSection> sections = new ArrayList<>();
        MediaSection current = null;
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                current = new MediaSection();
                current.kind = line.substring(2).split(" ")[0];
                sections.add(current);
            } else if (current != null) {
                if (line.startsWith("a=mid:")) {
                    current.mid = line.substring(6).trim();
                } else if (line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=sendrecv")
                        || line.equals("a=inactive")) {
                    current.direction = line.substring(2);
                }
            }
        }
        return sections;
    }

    /** Writes an offer for the transceivers, or with an offer given, the answer to it. */
    private String writeSdp(String offer) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n");
        sdp.append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n");
        sdp.append("s=-\r\nt=0 0\r\n");
        List<String> kinds = new ArrayList<>();
        List<String> mids = new ArrayList<>();
        List<String> directions = new ArrayList<>();
        if (offer == null) {
            for (RtpTransceiver transceiver : transceivers) {
                kinds.add(transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ? "video" : "audio");
                mids.add(transceiver.getMid());
                directions.add(directionAttribute(transceiver.getDirection()));
            }
        } else {
            int index = 0;
            for (MediaSection section : parseSections(offer)) {
                kinds.add(section.kind);
                mids.add(section.mid != null ? section.mid : String.valueOf(index));
                boolean sending = index < transceivers.size() && transceivers.get(index).getSender().track() != null;
                boolean remoteSends = section.direction.equals("sendonly") || section.direction.equals("sendrecv");
                boolean remoteReceives = section.direction.equals("recvonly") || section.direction.equals("sendrecv");
                directions.add(remoteSends ? (sending && remoteReceives ? "sendrecv" : "recvonly")
                        : (sending && remoteReceives ? "sendonly" : "inactive"));
                index++;
            }
        }
        if (!mids.isEmpty()) {
            sdp.append("a=group:BUNDLE");
            for (String mid : mids) {
                sdp.append(' ').append(mid);
            }
            sdp.append("\r\n");
        }
        sdp.append("a=msid-semantic: WMS ARDAMS\r\n");
        for (int i = 0; i < kinds.size(); i++) {
            boolean video = "video".equals(kinds.get(i));
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 99 102 103\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111 103 9 0 8\r\n");
            sdp.append("c=IN IP4 0.0.0.0\r\na=rtcp:9 IN IP4 0.0.0.0\r\n");
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n");
            sdp.append("a=ice-pwd:").append(icePwd).append("\r\n");
            sdp.append("a=ice-options:trickle renomination\r\n");
            sdp.append("a=setup:").append(offer == null ? "actpass" : "active").append("\r\n");
            sdp.append("a=mid:").append(mids.get(i)).append("\r\n");
            sdp.append("a=").append(directions.get(i)).append("\r\n");
            sdp.append("a=rtcp-mux\r\n");
            if (video) {
                sdp.append("a=rtpmap:96 VP8/90000\r\n");
                sdp.append("a=rtpmap:97 rtx/90000\r\na=fmtp:97 apt=96\r\n");
                sdp.append("a=rtpmap:98 VP9/90000\r\na=fmtp:98 profile-id=0\r\n");
                sdp.append("a=rtpmap:99 rtx/90000\r\na=fmtp:99 apt=98\r\n");
                sdp.append("a=rtpmap:102 H264/90000\r\n");
                sdp.append("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f\r\n");
                sdp.append("a=rtpmap:103 rtx/90000\r\na=fmtp:103 apt=102\r\n");
            } else {
                sdp.append("a=rtpmap:111 opus/48000/2\r\na=fmtp:111 minptime=10;useinbandfec=1\r\n");
                sdp.append("a=rtpmap:103 ISAC/16000\r\na=rtpmap:9 G722/8000\r\n");
                sdp.append("a=rtpmap:0 PCMU/8000\r\na=rtpmap:8 PCMA/8000\r\n");
            }
            if (i < transceivers.size()) {
                MediaStreamTrack track = transceivers.get(i).getSender().track();
                if (track != null && directions.get(i).startsWith("send")) {
                    for (String streamId : transceivers.get(i).getStreamIds()) {
                        sdp.append("a=msid:").append(streamId).append(' ').append(track.id()).append("\r\n");
                    }
                }
            }
        }
        return sdp.toString();
    }

    private static String directionAttribute(RtpTransceiver.RtpTransceiverDirection direction) {
        switch (direction) {
            case SEND_ONLY:
                return "sendonly";
            case RECV_ONLY:
                return "recvonly";
            case INACTIVE:
            case STOPPED:
                return "inactive";
            default:
                return "sendrecv";
        }
    }

    private static String randomToken(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return builder.toString();
    }

    private synchronized void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("PeerConnection has been disposed.");
        }
    }
}
