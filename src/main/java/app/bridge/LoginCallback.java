/*
 * Passes a token result on to the login step: the received token goes, with the stored login
 * manager, access token and follow-up callback, into a LoginRequest of kind 1 run on the shared
 * task runner. Failures are ignored.
 */
package app.bridge;

import auth.LoginRequest;
import vixr.bermuda.login.BLoginManager;

public final class LoginCallback implements ResultCallback {
   public final BLoginManager loginManager;
   public final String accessToken;
   public final TokenState bridge;
   public final SimpleCallback next;

   public LoginCallback(
      TokenState bridge, BLoginManager loginManager, String accessToken, SimpleCallback next
   ) {
      this.bridge = bridge;
      this.loginManager = loginManager;
      this.accessToken = accessToken;
      this.next = next;
   }

   @Override
   public void onFailure() {}

   @Override
   public void onResult(Object message) {
      String fa_access_token = (String) message;
      AppContainer.taskRunner.submit(new LoginRequest(this, this.loginManager, this.accessToken, fa_access_token, this.next, 1), null);
   }
}
