// Stand-in for WebRTC's EglBase: only the shared-context handle type the app passes around (always
// null here, since no EGL context exists on the JVM).
package org.webrtc;

public interface EglBase {
    interface Context {
    }
}
