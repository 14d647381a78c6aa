// Stand-in for WebRTC's RtpParameters: the encodings of a sender with their bitrate caps.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public String rid;
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
        public Double scaleResolutionDownBy;

        public Encoding(String rid, boolean active, Double scaleResolutionDownBy) {
            this.rid = rid;
            this.active = active;
            this.scaleResolutionDownBy = scaleResolutionDownBy;
        }
    }

    public final String transactionId;
    public final List<Encoding> encodings;

    public RtpParameters(String transactionId, List<Encoding> encodings) {
        this.transactionId = transactionId;
        this.encodings = encodings;
    }

    RtpParameters copy() {
        List<Encoding> list = new ArrayList<>();
        for (Encoding encoding : encodings) {
            Encoding copy = new Encoding(encoding.rid, encoding.active, encoding.scaleResolutionDownBy);
            copy.maxBitrateBps = encoding.maxBitrateBps;
            copy.minBitrateBps = encoding.minBitrateBps;
            copy.maxFramerate = encoding.maxFramerate;
            list.add(copy);
        }
        return new RtpParameters(transactionId, list);
    }
}
