package app.face;

import face.FaceDetectSetting;

/**
 * Receives the results of a face source for one detection setting the page made
 * (setVideoFaceDetect): called after every frame the source looked at, with the source's state.
 */
public interface FaceResultCallback {
    void onFaceResult(FaceDetectSetting setting, FaceDetector source);
}
