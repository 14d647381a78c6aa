package app.login;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;
import app.bridge.ImageUtils;

/**
 * Runs the task when the account check ends, with success or an error; both modes behave the
 * same way.
 */
public final class ResultCallback implements CaptureRequest {

	public final int mode;
	public final CallbackTask task;

	public ResultCallback(CallbackTask task, int mode) {
		this.mode = mode;
		this.task = task;
	}
	/**
	 * An error runs the task as a success does, so its callback still gets the values the provider
	 * holds.
	 */
	@Override
	public final void onError() {
		onSuccess(false);
		switch (mode) {
			case 0:{
				break;
			}
			default:{
				break;
			}
		}
		
	}

	@Override
	public final void onSuccess(Object result) {
		// The result must be a Boolean or the cast throws. Its value does not decide whether the
		// task runs.
		Boolean output = (Boolean)result;
		switch (mode) {
			case 0:{
				AppContainer.core.getClass();
				var task = this.task;
				if (task != null) {
					try {
						// Task errors are logged, not rethrown.
						task.run();
					} catch (Throwable error) {
						ImageUtils.logException(error);
					}
				}
				break;
			}
			default:{
				AppContainer.core.getClass();
				var task = this.task;
				if (task != null) {
					try {
						task.run();
					} catch (Throwable error) {
						ImageUtils.logException(error);
					}
				}
				break;
			}
		}
	}

	private final void skip() {

	}

	private final void pass() {

	}
}
