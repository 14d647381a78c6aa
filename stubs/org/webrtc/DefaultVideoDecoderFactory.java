// Stand-in for WebRTC's DefaultVideoDecoderFactory: keeps its context; no codec runs on the JVM.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
