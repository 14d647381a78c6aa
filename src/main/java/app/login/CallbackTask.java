/*
 * Pairs a Google login provider with a callback and, when run, passes the callback the provider's
 * user info for mode 0 or its access token for any other mode.
 */
package app.login;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;

public final class CallbackTask {

	public final GoogleLogin provider;
	public final CaptureRequest callback;
	public final int mode;

	public CallbackTask(GoogleLogin provider, CaptureRequest callback, int mode) {
		this.mode = mode;
		this.provider = provider;
		this.callback = callback;
	}

	/**
	 * Reads the provider fields when run rather than when built, so values set after construction
	 * are the ones delivered.
	 */
	public final void run() {
		switch (mode) {
			case 0: {
				AppContainer.core.t(this.callback, this.provider.userInfo);
				break;
			}
			default:{
				AppContainer.core.t(this.callback, this.provider.accessToken);
				break;
			}
		}
	}
}
