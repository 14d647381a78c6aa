package ui;

import app.bridge.FirebaseTokenStore;
import app.bridge.ResultCallback;
import app.tracking.LinkDismissHelper;

/**
 * A ResultListener whose behaviour is chosen by actionType. Type 0 sends a dismissal with a
 * received token and retries once through a fresh token. Type 1 sends with stored arguments.
 */
public final class ActionCallback implements ResultCallback {
   public final int actionType;
   public final Object target;
   public final String arg1;
   public final String arg2;
   public final String arg3;
   public final String arg4;

   private final void noOp() {
   }

   @Override
   public final void onFailure() {
      int type = this.actionType;
   }

   @Override
   public final void onResult(Object result) {
      switch(this.actionType) {
      case 0:
         LinkDismissHelper helper = (LinkDismissHelper)this.target;
         String token = (String)result;
         // An empty token sends nothing and schedules no retry.
         if(!token.isEmpty()) {
            String first = this.arg1;
            String second = this.arg2;
            String third = this.arg3;
            String fourth = this.arg4;
            if(!LinkDismissHelper.sendFcmDismissal(token, first, second, third, fourth)) {
               // The retry callback is type 1 with the token as its first argument. Its default
               // branch then calls sendFcmDismissal(token, first, second, third, fourth), the same
               // order as above, and does not retry again.
               FirebaseTokenStore.tokenState.fetchAccessToken(true, new ActionCallback(helper, token, first, second, third, fourth));
            }
         }
         break;
      default:
         String last = (String)this.target;
         String value = (String)result;
         String first = this.arg1;
         String second = this.arg2;
         String third = this.arg3;
         String fourth = this.arg4;
         LinkDismissHelper.sendFcmDismissal(first, second, third, fourth, last);
      }

   }

   /**
    * Type 1 keeps the fifth string in target. The default branch passes it as the last argument.
    */
   public ActionCallback(LinkDismissHelper helper, String first, String second, String third, String fourth, String last) {
      this.actionType = 1;
      this.arg1 = first;
      this.arg2 = second;
      this.arg3 = third;
      this.arg4 = fourth;
      this.target = last;
   }

   public ActionCallback(LinkDismissHelper helper, String first, String second, String third, String fourth) {
      this.actionType = 0;
      this.target = helper;
      this.arg1 = first;
      this.arg2 = second;
      this.arg3 = third;
      this.arg4 = fourth;
   }

   private final void noOpVariant() {
   }
}
