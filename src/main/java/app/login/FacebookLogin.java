package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.bridge.AppContainer;
import app.bridge.Analytics;
import app.bridge.ImageUtils;
import app.font.ResourceAdapter;
import app.net2.MultiHandler;
import app.runner.CallbackManager;
import app.tasks4.LoginSyncTask;
import app.worker.BackgroundTask;

import callback.TaskCallbackState;

import com.facebook.login.LoginManager;

import graph.AppContextSource;
import graph.AppSettings;
import graph.HttpMethod;
import graph.Logger2;
import graph.SessionTracker;
import graph.TokenManager;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

import profile.ProfileHolder;

import requests.RequestFactory;

import status.StatusCode;

import tokens.TokenCache;

import util.StringUtils;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

/**
 * Facebook provider. Calls that throw before the SDK is set up retry once after
 * initializeFacebook2.
 */
public final class FacebookLogin extends LoginProvider {

	public boolean initialized = false;
	public AppSettings currentToken = null;	
	public boolean loginStarted = false;

	public final CallbackManager callbackManager;

	public FacebookLogin(MainActivity activity) {
		super(activity, "facebook.com");
		this.callbackManager = new CallbackManager();
	}

	@Override
	public final synchronized void requestLogin(LoginSyncTask result) {
		AppSettings accessToken = null;
		// If reading the cached token throws, initialize and retry once. A second failure leaves
		// the token null, which reports status 6.
		try {
			accessToken = TokenCache.current();
		} catch (Throwable error) {
			this.initializeFacebook2();
			try {
				accessToken = TokenCache.current();
			} catch (Throwable e) {
				ImageUtils.logException(e);
			}
		}
		// A valid token schedules a background sync with userInfo; otherwise status 6 is reported.
		if(this.handleAccessToken(accessToken))
		{
			AppContainer.core.p(new BackgroundTask(AppContainer.core, result, this.providerId, this.userInfo, 1), null);
		}
		else{
			AppContainer.core.s(result, new StatusCode(6));
		}
	}

	@Override
	public final void cleanup() {
		// Failures are swallowed so cleanup never throws.
		try {
			LoginManager.a().f(this.callbackManager);
		} catch (Throwable ident) {
		}
	}

	@Override
	public final synchronized void startLogin(TaskCallbackState callback) {
		// Only the first successful start opens the dialog. Later calls return without calling
		// back.
		if (loginStarted) {
			return;
		}
		else {
			try {
				try
				{
					var loginManager = LoginManager.a();
					try {
						// The callback is registered before the dialog opens so the result has a
						// handler.
						loginManager.e(this.callbackManager, new MultiHandler(6,this, callback));
						LoginManager.a().c(this.activity, Arrays.asList("public_profile", "email"));
						loginStarted = true;
					} catch (Throwable e1) {
						ImageUtils.logException(e1);
						AppContainer.core.s(callback, new StatusCode(6));
					}
				} catch (Throwable e1) {
					// This is reached only when LoginManager.a() throws: initialize, then repeat
					// the same steps once.
					this.initializeFacebook2();
					try {
						var loginManager = LoginManager.a();
						loginManager.e(this.callbackManager, new MultiHandler(6,this, callback));
						LoginManager.a().c(this.activity, Arrays.asList("public_profile", "email"));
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
			LoginManager manager = LoginManager.a();
			// Clears the token, profile and session, then turns off express login in the manager's
			// preferences.
			TokenManager.holder.getInstance().setCurrent(null, true);
			ProfileHolder.setCurrent(null);
			SessionTracker.holder.getInstance().setCurrent(null, true);
			SharedPreferences.Editor editor = manager.a.edit();
			editor.putBoolean("express_login_allowed", false);
			editor.apply();
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Must be forwarded from the activity, or login results are never delivered.
			this.callbackManager.a(requestCode, resultCode, data);
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	@Override
	public final void revokePermissions() {
		try {
			// Deleting /me/permissions revokes access; LogoutListener logs out once the request
			// completes.
			new Logger2(currentToken, "/me/permissions", null, HttpMethod.DELETE, new LogoutListener(this)).send();
		} catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	
  /**
   * Returns true only for a non-null, unexpired token. Stores it, builds userInfo JSON and
   * requests id and email.
   */
  public final boolean handleAccessToken(AppSettings accessToken) {
	if(accessToken == null)
	  return false;
	else{
		
		String token = accessToken.token;
		Date now = new Date();
		// after() is strict, so a token expiring at this exact moment still counts as valid.
		if (!now.after(accessToken.expires)){
			this.currentToken = accessToken;
			try {
				JSONObject user = new JSONObject();
				user.put("gender", "");
				user.put("providerId", this.providerId);
				user.put("accessToken", token);
				this.userInfo = user.toString();
				this.accessToken = token;
				Analytics.instance.logEvent(null, "facebook_login_success");
			} catch (Throwable e) {
				ImageUtils.logException(e);
				return false;
			}
			Logger2 request = RequestFactory.newRequest(accessToken, new ResourceAdapter(this));
			request.parameters = StringUtils.keyValue("fields", "id,email");
			request.send();
			return true;
		}
		else{
			// An expired token clears the session before reporting failure.
			this.logout();
			return false;
		}
	}
  }

  /**
   * Succeeds at most once. initialized stays false on failure, so later calls try again.
   */
  public final synchronized void initializeFacebook2() {
		if(initialized)
		{
			return;
		}
		else{
			Context context = MyApplication.getAppContext();

			// Falls back to the main activity when there is no application context.
			if(context == null)
			{
				context = MyApplication.mainActivity;
				if (context == null) {
					return;
				}
			}
			try {
				AppContextSource.initialize(context);
			} catch (Throwable e) {
				ImageUtils.logException(e);
				return;
			}

			// This exception is only logged, never thrown, to record that initialization ran.
			Throwable error = new RuntimeException("initializeFacebook()");
			ImageUtils.logException(error);
			initialized = true;
			

		}
  }

		
}
