// Stand-in for WebRTC's DataChannel: the type the observer callback names.
package org.webrtc;

public class DataChannel {
}
