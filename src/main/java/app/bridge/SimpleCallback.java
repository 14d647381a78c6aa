/*
 * Forwards a result by kind: kind 0 passes a string response to another ResultCallback through
 * TaskRunner.deliver. Any other kind treats the message as a permission answer and posts
 * ActionTask 13, carrying this callback and the answer, to PeerConnectionSession's executor.
 * Failures are ignored.
 */
package app.bridge;

import app.render.PeerConnectionSession;
import core.TaskRunner;
import render.gl.ActionTask;

public final class SimpleCallback implements ResultCallback {
   public final int kind;
   public final Object target;

   public SimpleCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onFailure() {
      switch (this.kind) {
         default:
      }
   }

   @Override
   public void onResult(Object message) {
      switch (this.kind) {
         case 0: {
            String responseText = (String) message;
            ResultCallback res = (ResultCallback) this.target;
            TaskRunner.deliver(res, responseText);
            break;
         }
         default: {
            Boolean allGranted = (Boolean) message;
            // The Boolean stays boxed, so a null message reaches the task unchanged instead of
            // throwing here.
            PeerConnectionSession.EXECUTOR.execute(new ActionTask(13, this, allGranted));
            break;
         }
      }
   }
}
