// Stand-in for WebRTC's DefaultVideoEncoderFactory: keeps its settings; no codec runs on the JVM.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public final EglBase.Context sharedContext;
    public final boolean enableIntelVp8Encoder;
    public final boolean enableH264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        this.sharedContext = sharedContext;
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
    }
}
