/*
 * Wraps a TensorFlow Lite interpreter for a 300x300 model fed three bytes per pixel, with four
 * outputs (boxes, classes, scores and a detection count) sized for ten detections. hasPending
 * builds the interpreter from the shared model buffer once that buffer exists. detect then posts
 * at most one DetectionTask2 at a time to the handler, gated by isReady, while runAsync posts a
 * DetectionTask with no such gate. Frames reach runInference either directly or through
 * detectScaled; it filters detections by score, converts boxes to clamped pixel coordinates and
 * delivers them through notifyListener or deliverResult. release drops queued work and closes the
 * interpreter on the handler thread.
 */
package app.detect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.bridge.ResourceFile;


import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;


public final class TfLiteNudityDetector extends Detector {
   public org.tensorflow.lite.Interpreter interpreter;
   public Object[] inputs;
   public HashMap outputs;
   /**
    * Output 0: for each detection, four normalized values that runInference reads as top, left,
    * bottom, right.
    */
   public float[][][] outputLocations;
   public float[][] outputClasses;
   public float[][] outputScores;
   public float[] numDetections;

   public static TfLiteNudityDetector create(String name) {
      // The output arrays have room for ten detections; runInference reads numDetections[0] to
      // know how many entries are filled.
      TfLiteNudityDetector detector = new TfLiteNudityDetector(name, "TFLiteNudityObjectDetector", new int[]{1, 300, 300, 3});
      detector.interpreter = null;
      detector.inputs = new Object[1];
      detector.outputs = new HashMap();
      detector.outputLocations = new float[1][10][4];
      detector.outputClasses = new float[1][10];
      detector.outputScores = new float[1][10];
      detector.numDetections = new float[1];
      return detector;
   }

   @Override
   public final synchronized void release() {
      // Setting ready makes hasPending close any interpreter it finishes building after this
      // point, instead of keeping it.
      this.ready = true;
      this.reportLatency();
      // Queued tasks are dropped first and the closer is posted afterwards; quitSafely still lets
      // that already-queued closer run before the thread ends, so the interpreter is closed on the
      // thread that used it.
      this.handler.removeCallbacksAndMessages((Object)null);
      org.tensorflow.lite.Interpreter closing = this.interpreter;
      this.interpreter = null;
      if (closing != null) {
         this.handler.post(new InterpreterCloser(closing, 0));
      }

      HandlerThread thread = this.workerThread;
      if (thread != null) {
         thread.quitSafely();
         this.workerThread = null;
      }

   }

   @Override
   public final synchronized boolean isReady() {
      boolean result = false;
      if (!this.busy) {
         return result;
      } else {
         // Ready only with an interpreter and no frame task in flight; a nonzero slotCount also
         // requires that many milliseconds since the last detect, e.g. slotCount 200 after a
         // detect at 10000 allows the next frame from 10200.
         if (this.interpreter != null && this.initTask == null) {
            result = this.slotCount == 0 ? true : SystemClock.elapsedRealtime() - this.startTimeNs >= this.slotCount;
         }

         return result;
      }
   }

   @Override
   public final boolean hasPending() {
      MappedModel model = ModelHolder.sharedModel;
      ByteBuffer modelBuffer = model.getBuffer();
      // Returns false until the shared model's buffer has been loaded.
      if (modelBuffer == null) {
         return false;
      } else {
         this.interpreter = new org.tensorflow.lite.Interpreter(modelBuffer, new org.tensorflow.lite.Interpreter.Options());
         ResourceFile file = model.buffer;
         // status takes the model file's id when the file is remote, its localVersion otherwise,
         // or 0 when there is no file.
         this.status = file == null ? 0 : (file.remote ? file.id : file.localVersion);
         // The interpreter is built outside the lock, which guards only the check against a
         // concurrent release; if release has run, the new interpreter is closed and false is
         // returned.
         synchronized(this) {
            if (!this.ready) {
               return true;
            } else {
                if (this.interpreter != null) {
                     this.interpreter.close();
                     this.interpreter = null;
                }
            }
         }
      }
      return false;
   }

   @Override
   public final void runAsync(int id, String name, float threshold, String source, boolean withBitmap, DetectionCallback listener) {
      // The request time is captured here and passed to the task with mode 0; unlike detect, no
      // isReady check or initTask bookkeeping happens.
      long time = SystemClock.elapsedRealtime();
      DetectionTask task = new DetectionTask(this, id, time, withBitmap, listener, source, name, threshold, 0);
      this.handler.post(task);
   }

   @Override
   public final synchronized void detect(int[] frame, int width, int height, long timestamp, DetectionCallback callback) {
      // Null frames, non-positive sizes and frames arriving while isReady is false are ignored, so
      // frames are dropped rather than queued.
      if (frame != null && width > 0 && height > 0) {
         if (this.isReady()) {
            // Recording the start time and setting initTask under the lock keeps isReady false
            // until the posted task clears initTask.
            this.startTimeNs = SystemClock.elapsedRealtime();
            DetectionTask2 task = new DetectionTask2(this, width, height, frame, timestamp, callback, 0);
            this.initTask = task;
            this.handler.post(task);
         }
      }
   }

   @Override
   public final synchronized void warmUp() {
      this.needsBitmap = true;
      // Zeroing startTimeNs makes the slotCount gap in isReady count from zero rather than from
      // the last detect.
      this.startTimeNs = 0L;
   }

   @Override
   public final synchronized void reportLatency() {
      super.reportLatency();
   }

   public final void detectScaled(int id, Bitmap bitmap, long timestamp, float threshold, float[] thresholds, boolean withBitmap, DetectionCallback callback) {
      Bitmap scaled;
      Bitmap source;
      // A bitmap already at 300x300 is used as is; any other size gets a filtered scaled copy,
      // which is the only bitmap this method recycles.
      if (bitmap.getWidth() == 300 && bitmap.getHeight() == 300) {
         scaled = null;
         source = bitmap;
      } else {
         scaled = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
         source = scaled;
      }

      int stride = source.getWidth();
      int width = source.getWidth();
      int height = source.getHeight();
      // Reads every pixel into the shared pixels array with stride equal to the width; the loop
      // below then writes bits 16-23, 8-15 and 0-7 of each pixel as three bytes.
      source.getPixels(this.pixels, 0, stride, 0, 0, width, height);
      ByteBuffer input = this.inputBuffer;
      input.rewind();
      int index = 0;

      for(int count = this.pixels.length; index < count; ++index) {
         int pixel = this.pixels[index];
         int red = pixel >> 16 & 0xFF;
         int green = pixel >> 8 & 0xFF;
         int blue = pixel & 0xFF;
         input.put((byte)red);
         input.put((byte)green);
         input.put((byte)blue);
      }

      // A non-null bitmap here routes the results to notifyListener together with that bitmap.
      this.runInference(id, source, this.inputBuffer, timestamp, threshold, thresholds, withBitmap, callback);
      if (scaled != null) {
         scaled.recycle();
      }

   }

   public final void runInference(int id, Bitmap bitmap, ByteBuffer input, long timestamp, float threshold, float[] thresholds, boolean withBitmap, DetectionCallback callback) {
      // The inputs and output map are refilled on every call but reuse the same arrays, so each
      // inference overwrites the previous outputs.
      this.inputs[0] = input;
      this.outputs.put(0, this.outputLocations);
      this.outputs.put(1, this.outputClasses);
      this.outputs.put(2, this.outputScores);
      this.outputs.put(3, this.numDetections);
      long inferenceTime = SystemClock.elapsedRealtime();
      this.interpreter.runForMultipleInputsOutputs(this.inputs, this.outputs);
      inferenceTime = SystemClock.elapsedRealtime() - inferenceTime;
      ArrayList results = new ArrayList((int)this.numDetections[0]);

      for(int index = 0; index < (int)this.numDetections[0]; ++index) {
         // Model class indices are shifted by one, e.g. class 0.0 becomes label 1, which also
         // selects thresholds[1].
         int label = (int)this.outputClasses[0][index] + 1;
         float score = this.outputScores[0][index];
         boolean belowThreshold;
         // a per-label threshold is used when one exists for this label
         if (thresholds != null && thresholds.length > label) {
            belowThreshold = score < thresholds[label];
         } else {
            // With a thresholds array of length 2, label 2 or higher falls back to the single
            // threshold.
            belowThreshold = score < threshold;
         }

         if (!belowThreshold) {
            float[] location = this.outputLocations[0][index];
            // Coordinates are scaled from 0..1 to pixels and then clamped to 0..299, e.g. 0.5
            // gives 150, 1.2 gives 360 and then 299, and -0.1 gives 0.
            float left = location[1] * 300.0F;
            float top = location[0] * 300.0F;
            float right = location[3] * 300.0F;
            float bottom = location[2] * 300.0F;
            if (left < 0.0F) {
               left = 0.0F;
            } else if (left >= 300.0F) {
               left = 299.0F;
            }

            if (top < 0.0F) {
               top = 0.0F;
            } else if (top >= 300.0F) {
               top = 299.0F;
            }

            if (right < 0.0F) {
               right = 0.0F;
            } else if (right >= 300.0F) {
               right = 299.0F;
            }

            if (bottom < 0.0F) {
               bottom = 0.0F;
            } else if (bottom >= 300.0F) {
               bottom = 299.0F;
            }

            RectF box = new RectF(left, top, right, bottom);
            // The position in the model output is kept as the id, so ids can have gaps where low
            // scores were skipped.
            results.add(new Detection(index, label, score, box));
         }
      }

      synchronized(this){}

      // A null bitmap, as from the same-size path in DetectionTask2, sends the results to
      // deliverResult with the raw input buffer.
      if (bitmap != null) {
         Detector.notifyListener(id, results, bitmap, timestamp, withBitmap, callback);
      } else {
         this.deliverResult(id, results, input, timestamp, callback);
      }

      long now = SystemClock.elapsedRealtime();
      // Records the elapsed time since timestamp alongside the time spent in the interpreter
      // alone.
      this.recordTiming(now - timestamp, inferenceTime);
   }

   public TfLiteNudityDetector(String name, String tag, int[] inputShape) {
      super(name, tag, inputShape);
   }
}
