package app.render;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraCapturer;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;

import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import vixr.bermuda.MainActivity;

/**
 * The session's camera: the WebRTC capturer, the video source it feeds through frameObserver, the
 * facing and the capture format. All calls come from the session executor.
 */
public final class CameraCapturer2 {
    public final MainActivity activity;
    public final PeerConnectionFactory factory;
    public final SurfaceTextureHelper surfaceHelper;
    public CameraVideoCapturer capturer = null;
    public VideoSource videoSource = null;
    public CaptureObserverProxy frameObserver = null;
    public boolean frontFacing = true;
    public boolean capturing = false;
    public boolean paused = false;
    public int width = 1280;
    public int height = 720;
    public int fps = 30;

    public CameraCapturer2(MainActivity activity, PeerConnectionFactory factory, SurfaceTextureHelper surfaceHelper) {
        this.activity = activity;
        this.factory = factory;
        this.surfaceHelper = surfaceHelper;
    }

    /**
     * Opens the camera of the current facing. Without the camera permission nothing is opened and
     * videoSource stays null, so the session goes on without local video until the permission is
     * granted.
     */
    public final synchronized void openCamera() {
        if (this.capturer != null) {
            return;
        }
        Context context = this.activity.getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            CameraEnumerator enumerator = new Camera1Enumerator(false);
            String name = deviceName(enumerator, this.frontFacing);
            if (name == null) {
                return;
            }
            CameraVideoCapturer videoCapturer = enumerator.createCapturer(name, null);
            VideoSource source = this.factory.createVideoSource(false);
            CaptureObserverProxy observer = new CaptureObserverProxy(source.getCapturerObserver());
            videoCapturer.initialize(this.surfaceHelper, context, observer);
            this.capturer = videoCapturer;
            this.videoSource = source;
            this.frameObserver = observer;
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }

    public final synchronized void startCapture() {
        if (this.capturer == null || this.capturing) {
            return;
        }
        try {
            this.capturer.startCapture(this.width, this.height, this.fps);
            this.capturing = true;
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }

    public final synchronized void stopCapture() {
        if (this.capturer == null || !this.capturing) {
            return;
        }
        try {
            this.capturer.stopCapture();
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
        this.capturing = false;
    }

    /**
     * Keeps the format for later starts and applies it at once while capturing.
     */
    public final synchronized void changeCaptureFormat(int width, int height, int fps) {
        if (this.width == width && this.height == height && this.fps == fps) {
            return;
        }
        this.width = width;
        this.height = height;
        this.fps = fps;
        if (this.capturer != null && this.capturing) {
            try {
                this.capturer.changeCaptureFormat(width, height, fps);
            } catch (Throwable e) {
                ImageUtils.logException(e);
            }
        }
    }

    /**
     * The facing is taken at once. The result goes to callback when it is set; a failed switch is
     * retried towards the other facing by CameraSwitchListener.
     */
    public final synchronized void switchCamera(boolean front, CaptureRequest callback) {
        this.frontFacing = front;
        CameraVideoCapturer videoCapturer = this.capturer;
        if (videoCapturer == null) {
            if (callback != null) {
                callback.onResult(front);
            }
            return;
        }
        CameraEnumerator enumerator = new Camera1Enumerator(false);
        String name = deviceName(enumerator, front);
        CameraSwitchListener listener = new CameraSwitchListener(this, callback, front);
        if (name == null) {
            videoCapturer.switchCamera(listener);
        } else {
            videoCapturer.switchCamera(listener, name);
        }
    }

    public final synchronized boolean setExposureCompensation(int value) {
        if (this.capturer instanceof CameraCapturer) {
            return ((CameraCapturer) this.capturer).setExposureCompensation(value);
        }
        return false;
    }

    public final synchronized void dispose() {
        stopCapture();
        if (this.frameObserver != null) {
            this.frameObserver.stop();
        }
        if (this.capturer != null) {
            this.capturer.dispose();
            this.capturer = null;
        }
        if (this.videoSource != null) {
            this.videoSource.dispose();
            this.videoSource = null;
        }
    }

    private static String deviceName(CameraEnumerator enumerator, boolean front) {
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            if (front ? enumerator.isFrontFacing(name) : enumerator.isBackFacing(name)) {
                return name;
            }
        }
        return names.length > 0 ? names[0] : null;
    }
}
