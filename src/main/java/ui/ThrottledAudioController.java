package ui;

import app.bridge.CallbackDispatcher;
import app.render.BeautyRenderer;
import app.util.DeferredCall;

/**
 * Holds capture settings for one BeautyRenderer. A value of -1 means unset.
 */
public final class ThrottledAudioController {
   public final BeautyRenderer renderer;
   public final int sessionId;
   public boolean videoReady = false;
   public int resolvedVolume = -1;
   public int captureSize = -1;
   public int captureChannels = -1;
   public int targetHeight = -1;
   public int savedStatus = -1;

   public ThrottledAudioController(BeautyRenderer renderer, int id) {
      this.renderer = renderer;
      this.sessionId = id;
   }

   public final synchronized void cancelCapture() {
      this.renderer.setCaptureTarget(null, 0, 0, false);
      // Clears only the capture target and window. Height, channels, status and volume keep their
      // last values.
      this.captureSize = -1;
   }

   public final synchronized void cancelVideoReady() {
      this.renderer.setPostRenderTask(null);
      this.videoReady = false;
   }

   /**
    * Volume is kept in 1..100. For example, 0 or 150 become 50 and 100 stays 100.
    */
   public final synchronized void requestCapture(int window, int height, int channels, int status, boolean enableCapture, int volume) {
      // Out-of-range values fall back to 50
      if(volume <= 0 || volume > 100) {
         volume = 50;
      }

      this.captureSize = window;
      this.targetHeight = height;
      this.captureChannels = channels;
      this.savedStatus = status;
      this.resolvedVolume = volume;
      this.renderer.setCaptureTarget(new CallbackDispatcher(this, 5), window, height, enableCapture);
   }

   public final synchronized void requestVideoReady() {
      this.videoReady = true;
      // cancelVideoReady removes this post-render task and clears videoReady.
      this.renderer.setPostRenderTask(new DeferredCall(this, 20));
   }
}
