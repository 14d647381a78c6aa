package app.login;

import android.accounts.Account;
import android.content.Intent;

import androidx.fragment.app.y0_2;

import app.bridge.AppContainer;
import app.bridge.ApplyTask;
import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import app.net2.MultiHandler;
import app.tasks4.LoginSyncTask;
import app.worker.BackgroundTask;

import auth.AuthApis;

import callback.TaskCallbackState;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.v_2;
import com.google.android.gms.tasks.Task;
import com.linklemobile.linkle.R;

import handlers.CompletionHandler;

import launcher.ActivityResultLauncher;

import listeners.SignOutListener;

import session.SessionInfo;

import signin.GoogleSignInClient;

import status.StatusCode;

import ui.AppCallbackHandler;

import vixr.bermuda.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Google provider. The constructor builds sign-in options with added scopes and the server client
 * id from resources.
 */
public final class GoogleLogin extends LoginProvider {
	public final GoogleSignInClient signInClient;
	public TaskCallbackState loginListener;
	public final ActivityResultLauncher signInLauncher;
	public boolean launched = false;
	public boolean forceSignIn = false;

	public GoogleLogin(MainActivity activity) {
		super(activity, "google.com");
		this.loginListener = null;
		// AndroidX only allows this registration before the activity is started, so this provider
		// must be constructed early.
		this.signInLauncher = activity
				.registerForActivityResult(new y0_2(3), new AppCallbackHandler(this));
		GoogleSignInOptions providerInfo = GoogleSignInOptions.A;

		new HashSet<Scope>();
		new HashMap<>();
	    v_2.i(providerInfo);

	    // The scopes are copied, so adding to them leaves the default options unchanged.
	    HashSet<Scope> scopes2 = new HashSet<>(providerInfo.b);

	    boolean forceRefreshToken = providerInfo.e;
	    boolean requestHsInternalId = providerInfo.f;
	    String hostedDomain = providerInfo.w;
	    Account signInAccount = providerInfo.c;
	    String logSessionId = providerInfo.x;
	    HashMap extensionClientId = GoogleSignInOptions.t(providerInfo.y);
	    String accountName = providerInfo.z;
	    scopes2.add(GoogleSignInOptions.C);
	    scopes2.add(GoogleSignInOptions.D);

	    String serverClientId = activity.getString(R.string.server_client_id);
	    v_2.f(serverClientId);
	    // Throws unless hostedDomain is null or equal to serverClientId.
	    v_2.b(hostedDomain == null || hostedDomain.equals(serverClientId), "two different server client ids provided");
	    scopes2.add(GoogleSignInOptions.B);
	    if (scopes2.contains(GoogleSignInOptions.F)) {
		Scope var = GoogleSignInOptions.E;
		if (scopes2.contains(var)) {
		    scopes2.remove(var);
		}
	}

	// scopes2 always holds B by now, so this branch always runs. Adding D again leaves the set
	// unchanged.
	if (signInAccount == null || !scopes2.isEmpty()) {
	    scopes2.add(GoogleSignInOptions.D);
	}

	var signInOptions = new GoogleSignInOptions(3, 
		new ArrayList(scopes2),
		signInAccount,
		true, forceRefreshToken, requestHsInternalId, serverClientId, logSessionId, extensionClientId, accountName);

		this.signInClient = new GoogleSignInClient(this.activity, AuthApis.signInApi, signInOptions, new com.google.android.gms.common.api.internal.a_2());
	}

	@Override
	public final synchronized void requestLogin(LoginSyncTask result) {
		try {
			GoogleSignInAccount account = SessionInfo.from(this.activity).getSignedInAccount();
			// Any failure, including a missing signed-in session lookup, reports status 6.
			handleAccount(account, new ApplyTask(2, this, result));
		} catch (Throwable e) {
			ImageUtils.logException(e);
			AppContainer.core.s(result, new StatusCode(6));
		}
	}

	@Override
	public final void requestUserInfo(CaptureRequest callback) {
		// Mode 0 replies with userInfo and mode 1 with accessToken, after the last account is
		// checked.
		this.getLastAccount(new CallbackTask(this, callback, 0));
	}

	@Override
	public final void requestAccessToken(CaptureRequest callback) {
		this.getLastAccount(new CallbackTask(this, callback, 1));
	}

	@Override
	public final synchronized void startLogin(TaskCallbackState callback) {
		// Only the first successful launch counts. Later calls return and keep the earlier
		// listener. A failed launch leaves launched false, so the next call can retry.
		if(launched) {
			return;
		}
		else{
			this.loginListener = callback;
			try
			{
				Intent signInIntent = signInClient.c();
				signInLauncher.a(signInIntent);
				launched = true;
			}catch (Throwable e) {
				ImageUtils.logException(e);
			}
		}
	}

	@Override
	public final void logout() {
		try {
			this.signInClient.signOut().addOnCompleteListener(this.activity, new SignOutListener());
		} catch (Throwable ident) {
			
		}
	}

	@Override
	public final void revokePermissions() {
		try
		{ this.signInClient.d().addOnCompleteListener(this.activity, new CompletionHandler(this, 12));
		}
		catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	/**
	 * A null account or null token reports false. A new token, or forceSignIn, starts background
	 * work. An unchanged token reports true at once.
	 */
	public final void handleAccount(GoogleSignInAccount account, CaptureRequest callback) {
		if(account == null)
		{
			AppContainer.core.t(callback, false);
		}
		else{
			String token = account.c;
			if (token != null) {
				// accessToken starts as "", so the first real token always counts as new.
				if (!this.accessToken.equals(token) || forceSignIn) {
					androidx.fragment.app.f_2 fun_task = new androidx.fragment.app.f_2(this, token, account, callback, 6);
					AppContainer.core.p(new BackgroundTask(AppContainer.core, fun_task, "" , "", 1), null);
				} else {
					AppContainer.core.t(callback, true);
				}
			} else {
				AppContainer.core.t(callback, false);
			}
		}
	}

	public final void getLastAccount(CallbackTask task) {		

		try {
			// A finished task is handled now; otherwise MultiHandler handles it on completion.
			// Exceptions are swallowed, so the callback then gets no reply.
			Task<GoogleSignInAccount> lastAccount = this.signInClient.e();
			if (lastAccount.isSuccessful()) {
				GoogleSignInAccount account = lastAccount.getResult();
				this.handleAccount(account, new ResultCallback(task, 0));
			} else {
				lastAccount.addOnCompleteListener(new MultiHandler(7, this, task));
			}
		} catch (Throwable ident) {
		}
	}
			
}
