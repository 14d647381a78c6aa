package settings;

/** The back camera's face-detection setting callback (setVideoFaceDetect target 0). */
public final class FaceDetectCallback {
    public final int kind;

    public FaceDetectCallback(int kind) {
        this.kind = kind;
    }
}
