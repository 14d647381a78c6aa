// Stand-in for WebRTC's AudioDeviceModule: the device module handed to the factory.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
