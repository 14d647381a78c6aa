// Stand-in for WebRTC's RtpSender: the track a transceiver sends and its encoding parameters.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RtpSender {
    private MediaStreamTrack track;
    private RtpParameters parameters;

    RtpSender() {
        List<RtpParameters.Encoding> encodings = new ArrayList<>();
        encodings.add(new RtpParameters.Encoding(null, true, null));
        this.parameters = new RtpParameters(UUID.randomUUID().toString(), encodings);
    }

    public synchronized boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
        this.track = track;
        return true;
    }

    public synchronized MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        return parameters.copy();
    }

    public synchronized boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters.copy();
        return true;
    }
}
