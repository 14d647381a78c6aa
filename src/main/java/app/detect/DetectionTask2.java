/*
 * Runs a single frame through a detector on the detector's handler thread, choosing the model by
 * mode: 0 casts the detector to TfLiteNudityDetector and any other value casts it to
 * TfLiteYoloNudityDetector. A frame already at the model's input size (300x300 or 320x320) is
 * packed straight into that detector's input buffers and inferred with no bitmap. A frame of any
 * other size is turned into a Bitmap and handed to detectScaled, which resizes it. The detector's
 * detect method sets initTask to this task before posting it, and run clears initTask at the end,
 * which is what lets isReady accept the next frame.
 */
package app.detect;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import ui.bridge.Bridge;

public final class DetectionTask2 implements Runnable {
   public final DetectionCallback listener;
   public final Detector detector;
   public final int height;
   public final int width;
   public final long timestamp;
   public final int[] pixels;
   /**
    * 0 selects the TfLiteNudityDetector branch of run and every other value selects the YOLO
    * branch; the detector must be of the matching class, because the cast sits outside the try
    * block and a mismatch throws ClassCastException.
    */
   public final int mode;

   public DetectionTask2(Detector detector, int width, int height, int[] pixels, long timestamp, DetectionCallback listener, int mode) {
      this.mode = mode;
      this.detector = detector;
      this.width = width;
      this.height = height;
      this.pixels = pixels;
      this.timestamp = timestamp;
      this.listener = listener;
   }

   @Override
   public final void run() {
      switch(mode){
         case 0: {
            TfLiteNudityDetector nudity = (TfLiteNudityDetector)this.detector;
            int frameWidth = this.width;
            int frameHeight = this.height;
            int[] frame = this.pixels;
            long time = this.timestamp;
            DetectionCallback callback = this.listener;

            try {
               if (frameWidth == 300 && frameHeight == 300) {
                  ByteBuffer input = nudity.inputBuffer;
                  input.rewind();

                  // Each pixel writes its bits 0-7, then bits 8-15, then bits 16-23 and drops the
                  // top byte, so a 300x300 frame writes 270000 bytes.
                  for(int pixel : frame) {
                     input.put((byte)(pixel & 255));
                     input.put((byte)(pixel >> 8 & 255));
                     input.put((byte)(pixel >> 16 & 255));
                  }

                  // Passing a null bitmap makes runInference hand the results to deliverResult
                  // together with the input buffer, instead of to notifyListener.
                  nudity.runInference(0, null, nudity.inputBuffer, time, nudity.defaultScore, nudity.lastScores, nudity.needsBitmap, callback);
               } else {
                  Bitmap bitmap = Bridge.toBitmap(frame, frameWidth, frameHeight);
                  if (bitmap != null) {
                     nudity.detectScaled(0, bitmap, time, nudity.defaultScore, nudity.lastScores, nudity.needsBitmap, callback);
                     // Only the bitmap made here is recycled, and only after detectScaled has
                     // returned; a null from toBitmap skips detection for this frame.
                     bitmap.recycle();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Cleared even after an exception, since isReady refuses new frames while initTask is
            // set.
            nudity.initTask = null;
            break;
         }
         default: {
            TfLiteYoloNudityDetector yolo = (TfLiteYoloNudityDetector) this.detector;
            int frameWidth = this.width;
            int frameHeight = this.height;
            int[] frame = this.pixels;
            long time = this.timestamp;
            DetectionCallback callback = this.listener;

            try {
               if (frameWidth == 320 && frameHeight == 320) {
                  ByteBuffer input = yolo.inputBuffer;
                  FloatBuffer floatInput = yolo.floatInput;
                  input.rewind();
                  floatInput.rewind();

                  for(int pixel : frame) {
                     int high = pixel >> 16 & 0xFF;
                     int middle = pixel >> 8 & 0xFF;
                     int low = pixel & 0xFF;
                     input.put((byte)low);
                     input.put((byte)middle);
                     input.put((byte)high);
                     // The floats hold the same three channels divided by 255, e.g. 255 gives 1.0
                     // and 51 gives 0.2; runYolo feeds only this float buffer to the interpreter.
                     floatInput.put((float)low / 255.0F);
                     floatInput.put((float)middle / 255.0F);
                     floatInput.put((float)high / 255.0F);
                  }

                  yolo.runYolo(0, null, yolo.inputBuffer, yolo.floatInput, time, yolo.defaultScore, yolo.lastScores, yolo.needsBitmap, callback);
               } else {
                  Bitmap bitmap = Bridge.toBitmap(frame, frameWidth, frameHeight);
                  if (bitmap != null) {
                     yolo.detectScaled(0, bitmap, time, yolo.defaultScore, yolo.lastScores, yolo.needsBitmap, callback);
                     bitmap.recycle();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Cleared after the try block for the same reason as in mode 0: a stuck initTask would
            // block every later frame.
            yolo.initTask = null;
            break;
         }
      }
   }
}
