// Stand-in for WebRTC's Camera1Enumerator: a device with one front and one back camera.
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "Camera 1, Facing front, Orientation 270";
    static final String BACK = "Camera 0, Facing back, Orientation 90";

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        return new String[] {BACK, FRONT};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(deviceName, eventsHandler, captureToTexture);
    }
}
