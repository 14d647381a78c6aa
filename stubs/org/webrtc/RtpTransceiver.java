// Stand-in for WebRTC's RtpTransceiver: a media section with its direction, sender and receiver.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtpTransceiver {
    public enum RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE, STOPPED }

    public static final class RtpTransceiverInit {
        private final RtpTransceiverDirection direction;
        private final List<String> streamIds;

        public RtpTransceiverInit() {
            this(RtpTransceiverDirection.SEND_RECV);
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this(direction, Collections.emptyList());
        }

        public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
            this.direction = direction;
            this.streamIds = new ArrayList<>(streamIds);
        }

        RtpTransceiverDirection getDirection() {
            return direction;
        }

        List<String> getStreamIds() {
            return streamIds;
        }
    }

    private final MediaStreamTrack.MediaType mediaType;
    private final RtpSender sender;
    private final RtpReceiver receiver;
    private final List<String> streamIds;
    private final RtpTransceiverDirection direction;
    String mid;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverInit init, RtpReceiver receiver) {
        this.mediaType = mediaType;
        this.direction = init.getDirection();
        this.streamIds = init.getStreamIds();
        this.sender = new RtpSender();
        this.receiver = receiver;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public String getMid() {
        return mid;
    }

    public RtpSender getSender() {
        return sender;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    List<String> getStreamIds() {
        return streamIds;
    }
}
