/*
 * Runs a 320x320 YOLO TensorFlow Lite model that takes float RGB input scaled to 0..1 and outputs
 * eight rows over 2100 anchors: four box values followed by four class scores. Its lifecycle
 * matches the 300x300 detector. hasPending builds the interpreter from DetectorConfigs.options
 * once that holder is loaded. detect posts one DetectionTask2 at a time, gated by isReady and
 * initTask. release closes the interpreter on the handler thread. runYolo takes the best anchor
 * for each class, picks at most one class by threshold and reports a single clamped box.
 */
package app.detect;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.bridge.ResourceFile;


import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;


public final class TfLiteYoloNudityDetector extends Detector {
   /**
    * Model output: rows 0-3 hold box centre x, centre y, width and height, and rows 4-7 hold the
    * scores of four classes, each row covering 2100 anchors.
    */
   public final float[][][] outputBuffer;
   /**
    * Direct buffer in native byte order holding 320*320*3 floats (1228800 bytes); it is the only
    * input given to the interpreter, while inputBuffer is filled alongside it for deliverResult.
    */
   public final FloatBuffer floatInput;
   public org.tensorflow.lite.Interpreter interpreter = null;

   public TfLiteYoloNudityDetector(String name) {
      super(name, "TFLiteYoloNudityObjectDetector", new int[]{1, 320, 320, 3});
      this.outputBuffer = new float[1][8][2100];
      ByteBuffer floatBytes = ByteBuffer.allocateDirect(4 * (320 * 320 * 3));
      floatBytes.order(ByteOrder.nativeOrder());
      this.floatInput = floatBytes.asFloatBuffer();
   }

   @Override
   public final synchronized void release() {
      // As in the other detector, ready makes a late hasPending discard its interpreter, and the
      // closer posted after clearing the queue still runs before quitSafely ends the thread.
      this.ready = true;
      this.reportLatency();
      this.handler.removeCallbacksAndMessages((Object)null);
      org.tensorflow.lite.Interpreter closing = this.interpreter;
      this.interpreter = null;
      if (closing != null) {
         this.handler.post(new InterpreterCloser(closing, 1));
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
         // Requires an interpreter, no frame task in flight and, for a nonzero slotCount, at least
         // that many milliseconds since startTimeNs.
         if (this.interpreter != null && this.initTask == null) {
            result = this.slotCount == 0 ? true : SystemClock.elapsedRealtime() - this.startTimeNs >= this.slotCount;
         }

         return result;
      }
   }

   @Override
   public final boolean hasPending() {
      MappedModel model = DetectorConfigs.options;
      ByteBuffer modelBuffer = model.getBuffer();
      if (modelBuffer == null) {
         return false;
      } else {
         this.interpreter = new org.tensorflow.lite.Interpreter(modelBuffer, new org.tensorflow.lite.Interpreter.Options());
         ResourceFile file = model.buffer;
         // status takes the file id for remote files, localVersion for local ones, and 0 when
         // there is no file.
         this.status = file == null ? 0 : (file.remote ? file.id : file.localVersion);
         // A release that ran while the interpreter was being built makes this close it and return
         // false.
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
      long time = SystemClock.elapsedRealtime();
      // Mode 1 marks the task for this detector type; the request time is taken here and no
      // readiness check applies.
      DetectionTask task = new DetectionTask(this, id, time, withBitmap, listener, source, name, threshold, 1);
      this.handler.post(task);
   }

   @Override
   public final synchronized void detect(int[] frame, int width, int height, long timestamp, DetectionCallback callback) {
      // Frames are dropped, not queued, when the input is invalid or isReady is false; setting
      // initTask blocks further frames until DetectionTask2 clears it.
      if (frame != null && width > 0 && height > 0) {
         if (this.isReady()) {
            this.startTimeNs = SystemClock.elapsedRealtime();
            DetectionTask2 task = new DetectionTask2(this, width, height, frame, timestamp, callback, 1);
            this.initTask = task;
            this.handler.post(task);
         }
      }
   }

   @Override
   public final synchronized void warmUp() {
      // The next isReady gap is measured from zero instead of from the last detect.
      this.needsBitmap = true;
      this.startTimeNs = 0L;
   }

   @Override
   public final synchronized void reportLatency() {
      super.reportLatency();
   }

   public final void detectScaled(int id, Bitmap bitmap, long timestamp, float threshold, float[] thresholds, boolean withBitmap, DetectionCallback callback) {
      Bitmap scaled;
      Bitmap source;
      // Only a scaled copy is recycled; a bitmap already at 320x320 is the caller's and is left
      // alone.
      if (bitmap.getWidth() == 320 && bitmap.getHeight() == 320) {
         scaled = null;
         source = bitmap;
      } else {
         scaled = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
         source = scaled;
      }

      int stride = source.getWidth();
      int width = source.getWidth();
      int height = source.getHeight();
      source.getPixels(this.pixels, 0, stride, 0, 0, width, height);
      ByteBuffer input = this.inputBuffer;
      input.rewind();
      // Both buffers are rewound together so that the byte and float inputs describe the same
      // frame from position zero.
      this.floatInput.rewind();
      int index = 0;

      for(int count = this.pixels.length; index < count; ++index) {
         int pixel = this.pixels[index];
         int red = pixel >> 16 & 0xFF;
         int green = pixel >> 8 & 0xFF;
         int blue = pixel & 0xFF;
         input.put((byte)red);
         input.put((byte)green);
         input.put((byte)blue);
         // The floats follow the same red, green, blue order as the bytes, each divided by 255.
         this.floatInput.put((float)red / 255.0F);
         this.floatInput.put((float)green / 255.0F);
         this.floatInput.put((float)blue / 255.0F);
      }

      this.runYolo(id, source, this.inputBuffer, this.floatInput, timestamp, threshold, thresholds, withBitmap, callback);
      if (scaled != null) {
         scaled.recycle();
      }

   }

   public final void runYolo(int id, Bitmap bitmap, ByteBuffer input, FloatBuffer floatInput, long timestamp, float threshold, float[] thresholds, boolean withBitmap, DetectionCallback callback) {
      long inferenceTime = SystemClock.elapsedRealtime();
      org.tensorflow.lite.Interpreter model = this.interpreter;
      float[][][] output = this.outputBuffer;
      // A fresh input array and output map are built per call, but the output array is reused and
      // overwritten by each inference.
      Object[] inputs = new Object[]{floatInput};
      HashMap outputs = new HashMap();
      outputs.put(0, output);
      model.runForMultipleInputsOutputs(inputs, outputs);
      inferenceTime = SystemClock.elapsedRealtime() - inferenceTime;
      ArrayList results = new ArrayList();
      float[] scores = new float[4];
      int[] bestIndex = new int[4];
      float[] lefts = new float[4];
      float[] rights = new float[4];
      float[] tops = new float[4];
      float[] bottoms = new float[4];

      // selected stays -1 only when found becomes false, so it is never used as an index in that
      // case.
      int selected = -1;
      for(int cls = 0; cls < 4; ++cls) {
         scores[cls] = 0.0F;
         bestIndex[cls] = -1;
         lefts[cls] = 0.0F;
         rights[cls] = 0.0F;
         tops[cls] = 0.0F;
         bottoms[cls] = 0.0F;
      }

      boolean found = true;

      // rows 4..7 hold the class scores; keep the best-scoring anchor per class
      for(int anchor = 0; anchor < 2100; ++anchor) {
         for(int cls = 0; cls < 4; ++cls) {
            float[] classScores = output[0][cls + 4];
            float score = classScores[anchor];
            int best = bestIndex[cls];
            // The strict comparison keeps the earliest anchor on ties; after the first anchor no
            // entry is -1, so every class ends with a best anchor.
            if (best == -1 || score > classScores[best]) {
               bestIndex[cls] = anchor;
            }
         }
      }

      for(int cls = 0; cls < 4; ++cls) {
         int best = bestIndex[cls];
         if (best != -1) {
            float[][] rows = output[0];
            scores[cls] = rows[cls + 4][best];
            float centerX = rows[0][best];
            float centerY = rows[1][best];
            float boxWidth = rows[2][best];
            float boxHeight = rows[3][best];
            // normalized coordinates are scaled to the 320x320 input
            if (centerX <= 1.0F && centerY <= 1.0F && boxWidth <= 1.0F && boxHeight <= 1.0F) {
               centerX *= 320.0F;
               centerY *= 320.0F;
               boxWidth *= 320.0F;
               boxHeight *= 320.0F;
            }

            // Centre and size become corners, e.g. centre x 0.5 and width 0.25 scale to 160 and
            // 80, giving left 120 and right 200; if any of the four values exceeds 1, all four are
            // taken as pixels.
            float halfWidth = boxWidth / 2.0F;
            lefts[cls] = centerX - halfWidth;
            rights[cls] = centerX + halfWidth;
            float halfHeight = boxHeight / 2.0F;
            tops[cls] = centerY - halfHeight;
            bottoms[cls] = centerY + halfHeight;
         }
      }

      label87: {
         // With at least four thresholds, class c is tested against thresholds[c+1] in class order
         // and the first class that passes wins, not the highest score; limit is min(length-1, 4),
         // so four thresholds test classes 0-2 and five or more test all four.
         if (thresholds != null && thresholds.length >= 4) {
            int limit = Math.min(thresholds.length - 1, 4);
            for(int cls = 0; cls < limit; ++cls) {
               float score = scores[cls];
               if (score >= thresholds[cls + 1]) {
                  selected = cls;
                  break label87;
               }
            }
            found = false;
         } else if (scores[0] >= threshold) {
            selected = 0;
         } else {
            found = false;
         }
      }

      if (found) {
         float left = lefts[selected];
         float right = rights[selected];
         float top = tops[selected];
         float bottom = bottoms[selected];
         // The chosen box is clamped to 0..319 on each side, e.g. a right edge of 340 becomes 319
         // and a left edge of -12 becomes 0.
         if (left < 0.0F) {
            left = 0.0F;
         } else if (left >= 320.0F) {
            left = 319.0F;
         }

         if (top < 0.0F) {
            top = 0.0F;
         } else if (top >= 320.0F) {
            top = 319.0F;
         }

         if (right < 0.0F) {
            right = 0.0F;
         } else if (right >= 320.0F) {
            right = 319.0F;
         }

         if (bottom < 0.0F) {
            bottom = 0.0F;
         } else if (bottom >= 320.0F) {
            bottom = 319.0F;
         }

         RectF box = new RectF(left, top, right, bottom);
         // At most one Detection is reported, always with id 0 and with the class index plus one
         // as its label.
         results.add(new Detection(0, selected + 1, scores[selected], box));
      }

      synchronized(this){}

      // A null bitmap sends the byte inputBuffer to deliverResult, although inference itself used
      // floatInput.
      if (bitmap != null) {
         Detector.notifyListener(id, results, bitmap, timestamp, withBitmap, callback);
      } else {
         this.deliverResult(id, results, input, timestamp, callback);
      }

      long now = SystemClock.elapsedRealtime();
      // Records the elapsed time since timestamp together with the interpreter-only duration.
      this.recordTiming(now - timestamp, inferenceTime);
   }
}
