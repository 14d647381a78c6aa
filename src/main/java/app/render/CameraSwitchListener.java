/*
 * Handles the outcome of a camera switch. On success it hands the front-camera flag to the
 * optional capture callback; on an error it queues a retry on the session's single-thread
 * executor.
 */
package app.render;

import org.webrtc.CameraVideoCapturer;

import app.bridge.CaptureRequest;

public final class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    public final boolean enabled;
    public final CameraCapturer2 capturer;
    public final CaptureRequest callback;

    public CameraSwitchListener(CameraCapturer2 capturer, CaptureRequest callback, boolean enabled) {
        this.capturer = capturer;
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        CaptureRequest callback = this.callback;
        if (callback != null) {
            callback.onResult(isFrontCamera);
        }
    }

    @Override
    public void onCameraSwitchError(String errorMessage) {
        // Kind 0 makes TaskRunnable call the capturer's switchCamera with the negated enabled flag
        // and no handler.
        PeerConnectionSession.EXECUTOR.execute(new TaskRunnable(this, this.enabled, 0));
    }
}
