package ui;

import app.bridge.CallbackDispatcher;
import deferred.DeferredCall;
import app.render.BeautyRenderer;

/**
 * Holds capture settings for one BeautyRenderer. A value of -1 means unset.
 */
public final class ThrottledAudioController {
   public final BeautyRenderer player;
   public final int sessionId;
   public boolean paused = false;
   public int resolvedVolume = -1;
   public int targetWindow = -1;
   public int captureChannels = -1;
   public int targetHeight = -1;
   public int savedStatus = -1;

   public ThrottledAudioController(BeautyRenderer renderer, int id) {
      this.player = renderer;
      this.sessionId = id;
   }

   public final synchronized void stop() {
      this.player.setCaptureTarget(null, 0, 0, false);
      // Clears only the capture target and window. Height, channels, status and volume keep their
      // last values.
      this.targetWindow = -1;
   }

   public final synchronized void release() {
      this.player.setPostRenderTask(null);
      this.paused = false;
   }

   /**
    * Volume is kept in 1..100. For example, 0 or 150 become 50 and 100 stays 100.
    */
   public final synchronized void configure(int window, int height, int channels, int status, boolean enableCapture, int volume) {
      // Out-of-range values fall back to 50
      if(volume <= 0 || volume > 100) {
         volume = 50;
      }

      this.targetWindow = window;
      this.targetHeight = height;
      this.captureChannels = channels;
      this.savedStatus = status;
      this.resolvedVolume = volume;
      this.player.setCaptureTarget(new CallbackDispatcher(this, 5), window, height, enableCapture);
   }

   public final synchronized void pause() {
      this.paused = true;
      // release removes this post-render task and clears paused.
      this.player.setPostRenderTask(new DeferredCall(this, 20));
   }
}
