/*
 * Performs one setup step chosen by mode on its target, which must be a Detector for mode 0 and a
 * MappedModel otherwise. The library step loads the JNI library at most once per process, then
 * clears the detector's initTask. The model steps set modelPath and buffer, then set loaded and
 * notify waiters, even when resolving threw an exception.
 */
package app.detect;

import android.content.Context;

import app.bridge.ImageUtils;

import com.linklemobile.linkle.R;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

// Mode 0 loads the TensorFlow Lite native library for a detector; modes 1 and 2 resolve model files.
public final class ModelLoadTask implements Runnable {
    public final int mode;
    public final Object target;

    public ModelLoadTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void loadTensorFlowLib() {
        Detector detector = (Detector) this.target;
        try {
            // Checked again under the Detector class lock so that racing detectors load the
            // library only once.
            if (!Detector.nativeLoaded) {
                synchronized (Detector.class) {
                    if (!Detector.nativeLoaded) {
                        try {
                            System.loadLibrary("tensorflowlite_jni");
                            Detector.nativeLoaded = true;
                        } catch (UnsatisfiedLinkError e) {
                            ImageUtils.logException(e);
                            throw e;
                        }
                    }
                }
            }
            detector.hasPending();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        detector.initTask = null;
    }

    private void loadModelFiles() {
        MappedModel mappedModel = (MappedModel) this.target;
        try {
            Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                String baseUrl = MainActivity.baseUrl;
                (baseUrl + "/model/info.json").replaceAll(" ", "");
                // Spaces are removed from the path, which is used only when the bundled resource
                // cannot be opened.
                String modelPath = baseUrl + "/model/nudity.tflite";
                mappedModel.modelPath = modelPath;
                mappedModel.modelPath = modelPath.replaceAll(" ", "");
                appContext.getExternalFilesDir((String) null).getPath();
                mappedModel.buffer = ImageUtils.createImageInfo(R.raw.nudity_info, R.raw.nudity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs in every outcome reached here, including a null app context, so
        // MappedModel.getBuffer callers stop waiting.
        synchronized (mappedModel) {
            mappedModel.loaded = true;
            mappedModel.notifyAll();
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                loadTensorFlowLib();
                return;
            case 1:
                loadModelFiles();
                return;
            default:
                // Any mode other than 0 and 1 resolves the yolo model.
                loadYoloLib();
                return;
        }
    }

    private void loadYoloLib() {
        MappedModel mappedModel = (MappedModel) this.target;
        try {
            if (MyApplication.getAppContext() != null) {
                String baseUrl = MainActivity.baseUrl;
                (baseUrl + "/model/info.json").replaceAll(" ", "");
                // Same steps as loadModelFiles, with the yolo model path and resources.
                String modelPath = baseUrl + "/model/yolov8n_nudity.tflite";
                mappedModel.modelPath = modelPath;
                mappedModel.modelPath = modelPath.replaceAll(" ", "");
                mappedModel.buffer = ImageUtils.createImageInfo(R.raw.nudity_yolo_n_info, R.raw.nudity_yolo_v12n_dynamic_quantized);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (mappedModel) {
            mappedModel.loaded = true;
            mappedModel.notifyAll();
        }
    }
}
