/*
 * Drives Google Sign-In for the app. The constructor registers an activity result launcher with
 * AppCallbackHandler and builds a client that asks for email, id, profile and an ID token for the
 * server client id. requestLogin takes the last signed-in account, and requestUserInfo and
 * requestAccessToken first run a silent sign-in; all of them pass the account to handleAccount.
 * handleAccount queues a GoogleTokenTask when the ID token is new or forceSignIn is set, and
 * otherwise reports true or false straight to its callback. startLogin launches the interactive
 * sign-in intent once.
 */
package app.login;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.bridge.AppContainer;
import app.bridge.ApplyTask;
import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;
import app.net2.MultiHandler;
import app.tasks4.LoginSyncTask;
import app.worker.BackgroundTask;

import callback.TaskCallbackState;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.linklemobile.linkle.R;

import handlers.CompletionHandler;

import listeners.SignOutListener;

import status.StatusCode;

import ui.AppCallbackHandler;

import vixr.bermuda.MainActivity;

public final class GoogleLogin extends LoginProvider {
	public final GoogleSignInClient signInClient;
	/**
	 * The callback from the latest startLogin, stored before the sign-in intent is launched.
	 */
	public TaskCallbackState loginListener;
	public final ActivityResultLauncher signInLauncher;
	/**
	 * Set after a successful launch; while it is true, startLogin does nothing.
	 */
	public boolean launched = false;
	/**
	 * When true, handleAccount exchanges the ID token even if it matches the cached one.
	 */
	public boolean forceSignIn = false;

	public GoogleLogin(MainActivity activity) {
		super(activity, "google.com");
		this.loginListener = null;
		this.signInLauncher = activity
				.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AppCallbackHandler(this));
		String serverClientId = activity.getString(R.string.server_client_id);
		GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail().requestId().requestIdToken(serverClientId).requestProfile().build();

		this.signInClient = GoogleSignIn.getClient(this.activity, signInOptions);
	}

	@Override
	public final synchronized void requestLogin(LoginSyncTask result) {
		try {
			GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this.activity);
			// The account is null when nobody is signed in; handleAccount then reports false to
			// the ApplyTask.
			handleAccount(account, new ApplyTask(2, this, result));
		} catch (Throwable e) {
			ImageUtils.logException(e);
			AppContainer.core.s(result, new StatusCode(6));
		}
	}

	@Override
	public final void requestUserInfo(CaptureRequest callback) {
		this.getLastAccount(new CallbackTask(this, callback, 0));
	}

	@Override
	public final void requestAccessToken(CaptureRequest callback) {
		this.getLastAccount(new CallbackTask(this, callback, 1));
	}

	@Override
	public final synchronized void startLogin(TaskCallbackState callback) {
		if(launched) {
			return;
		}
		else{
			this.loginListener = callback;
			try
			{
				Intent signInIntent = signInClient.getSignInIntent();
				signInLauncher.launch(signInIntent);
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
		{ this.signInClient.revokeAccess().addOnCompleteListener(this.activity, new CompletionHandler(this, 12));
		}
		catch (Throwable e) {
			ImageUtils.logException(e);
		}
	}

	/**
	 * Reports false for a null account or a null ID token. The cached accessToken starts as "", so
	 * the first real token always differs: with cache "" and token "abc" a GoogleTokenTask is
	 * queued, while a second call with "abc" and forceSignIn false reports true at once.
	 */
	public final void handleAccount(GoogleSignInAccount account, CaptureRequest callback) {
		if(account == null)
		{
			AppContainer.core.t(callback, false);
		}
		else{
			String token = account.getIdToken();
			if (token != null) {
				if (!this.accessToken.equals(token) || forceSignIn) {
					GoogleTokenTask fun_task = new GoogleTokenTask(this, token, account, callback);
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
			// silentSignIn may return a task that is already complete; a successful one is handled
			// at once, and otherwise a MultiHandler with code 7 waits for completion. An exception
			// here is swallowed, and the CallbackTask is then not run.
			Task<GoogleSignInAccount> lastAccount = this.signInClient.silentSignIn();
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
