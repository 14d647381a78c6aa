/*
 * Drives Facebook SDK login for the app. requestLogin reads the SDK's current token, initializing
 * the SDK and retrying if that read throws, and passes it to handleAccessToken. An unexpired token
 * fills the cached user info and token, starts an asynchronous me-request, and queues a
 * BackgroundTask with the login result; any failure reports status code 6 instead. startLogin
 * registers a MultiHandler on the shared callbackManager and launches the read-permission login,
 * and onActivityResult must forward activity results to that manager for the login to finish.
 * revokePermissions deletes the granted permissions and then logs out through LogoutListener.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.bridge.AppContainer;
import app.bridge.Analytics;
import app.bridge.ImageUtils;
import app.font.ResourceAdapter;
import app.net2.MultiHandler;
import app.tasks4.LoginSyncTask;
import app.worker.BackgroundTask;

import callback.TaskCallbackState;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import status.StatusCode;

import bundles.BundleUtils;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class FacebookLogin extends LoginProvider {

	/**
	 * Set only after sdkInitialize returns without throwing, so a failed initialization is tried
	 * again on the next call.
	 */
	public boolean initialized = false;
	/**
	 * The last token that handleAccessToken accepted; revokePermissions sends its DELETE request
	 * with this token.
	 */
	public AccessToken currentToken = null;	
	/** The Facebook user id, from the me-request that follows a login. */
	public String userId = "";
	/**
	 * Set once a login launch succeeds; while it is true, startLogin returns at once without
	 * reporting to its callback.
	 */
	public boolean loginStarted = false;

	/**
	 * Registered with LoginManager in startLogin, fed by onActivityResult and unregistered in
	 * cleanup.
	 */
	public final CallbackManager callbackManager;

	public FacebookLogin(MainActivity activity) {
		super(activity, "facebook.com");
		this.callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public final synchronized void requestLogin(LoginSyncTask result) {
		AccessToken accessToken = null;
		try {
			accessToken = AccessToken.getCurrentAccessToken();
		} catch (Throwable error) {
			// If the first read throws, the SDK is initialized and the read is retried once; a
			// second failure leaves the token null, which handleAccessToken rejects.
			this.initializeFacebook2();
			try {
				accessToken = AccessToken.getCurrentAccessToken();
			} catch (Throwable e) {
				ImageUtils.logException(e);
			}
		}
		if(this.handleAccessToken(accessToken))
		{
			// The queued BackgroundTask receives the login result together with the provider id
			// and the user info JSON built in handleAccessToken.
			AppContainer.core.p(new BackgroundTask(AppContainer.core, result, this.providerId, this.userInfo, 1), null);
		}
		else{
			AppContainer.core.s(result, new StatusCode(6));
		}
	}

	@Override
	public final void cleanup() {
		try {
			LoginManager.getInstance().unregisterCallback(this.callbackManager);
		} catch (Throwable ident) {
		}
	}

	@Override
	public final synchronized void startLogin(TaskCallbackState callback) {
		if (loginStarted) {
			return;
		}
		else {
			try {
				try
				{
					var loginManager = LoginManager.getInstance();
					try {
						loginManager.registerCallback(this.callbackManager, new MultiHandler(6,this, callback));
						// Asks only for the public_profile and email read permissions;
						// loginStarted is set only if this call returns without throwing.
						LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "email"));
						loginStarted = true;
					} catch (Throwable e1) {
						ImageUtils.logException(e1);
						AppContainer.core.s(callback, new StatusCode(6));
					}
				} catch (Throwable e1) {
					// Reached when LoginManager.getInstance throws; the SDK is initialized and the
					// whole register-and-launch sequence is tried once more, and a failure reports
					// status 6 to the callback.
					this.initializeFacebook2();
					try {
						var loginManager = LoginManager.getInstance();
						loginManager.registerCallback(this.callbackManager, new MultiHandler(6,this, callback));
						LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile", "email"));
						loginStarted = true;
					} catch (Throwable e) {
						ImageUtils.logException(e);
						AppContainer.core.s(callback, new StatusCode(6));
					}
				}
			} catch (Throwable e) {
				ImageUtils.logException(e);
				AppContainer.core.s(callback, new StatusCode(6));
			}
		}
	}

	@Override
	public final void logout() {
		try {
			LoginManager manager = LoginManager.getInstance();
			// Clears the token, profile and session, and turns off express login.
			manager.logOut();
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			this.callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	@Override
	public final void revokePermissions() {
		try {
			// Sends a DELETE to /me/permissions with currentToken; LogoutListener logs out when
			// the request completes, whatever the response.
			new GraphRequest(currentToken, "/me/permissions", null, HttpMethod.DELETE, new LogoutListener(this)).executeAsync();
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	
  /**
   * Returns true only for a non-null token whose expiry is not before now; because the check is
   * !now.after(expires), a token expiring at this exact moment still counts. An expired token
   * triggers logout and returns false.
   */
  public final boolean handleAccessToken(AccessToken accessToken) {
	if(accessToken == null)
	  return false;
	else{
		
		String token = accessToken.getToken();
		Date now = new Date();
		if (!now.after(accessToken.getExpires())){
			this.currentToken = accessToken;
			try {
				// Builds user info with three keys, an empty gender, the provider id
				// "facebook.com" and the raw token, and stores its string form in userInfo.
				JSONObject user = new JSONObject();
				user.put("gender", "");
				user.put("providerId", this.providerId);
				user.put("accessToken", token);
				this.userInfo = user.toString();
				this.accessToken = token;
				Analytics.instance.logEventSafely(null, "facebook_login_success");
			} catch (Throwable e) {
				ImageUtils.logException(e);
				return false;
			}
			// The me-request runs asynchronously with the id,email fields, and the method returns
			// true before it completes.
			GraphRequest request = GraphRequest.newMeRequest(accessToken, new ResourceAdapter(this));
			request.setParameters(BundleUtils.of("fields", "id,email"));
			request.executeAsync();
			return true;
		}
		else{
			this.logout();
			return false;
		}
	}
  }

  /**
   * Initializes the SDK with the application context, or with the main activity when that context
   * is null; if neither exists or sdkInitialize throws, it returns without setting initialized.
   */
  public final synchronized void initializeFacebook2() {
		if(initialized)
		{
			return;
		}
		else{
			Context context = MyApplication.getAppContext();

			if(context == null)
			{
				context = MyApplication.mainActivity;
				if (context == null) {
					return;
				}
			}
			try {
				FacebookSdk.sdkInitialize(context);
			} catch (Throwable e) {
				ImageUtils.logException(e);
				return;
			}

			// Logs a marker exception after each successful initialization.
			Throwable error = new RuntimeException("initializeFacebook()");
			ImageUtils.logException(error);
			initialized = true;
			

		}
  }

		
}
