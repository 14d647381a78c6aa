/*
 * Handles the two call-screen buttons by action code: 0 reports the caller to the web layer
 * through OnCallReceive and hides the call with a delayed screen reset, while any other code
 * answers the call and sends a response.
 */
package ui;

import android.view.View;

import java.util.Locale;

public final class CallButtonListener implements View.OnClickListener {
	public final int action;
	public final CallFragment fragment;

	public CallButtonListener(CallFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	// Escapes a value for use inside a single-quoted JavaScript string.
	private static String escapeJs(String value) {
		// Backslashes are doubled first so the backslash added before each quote is not doubled
		// again.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public final void onClick(View view) {
		boolean accepted = true;
		if (action == 0) {
			CallFragment this_ = this.fragment;
			if (this_.shown) {
				// Read before hideCall, which clears both fields.
				String callerName = this_.callerName;
				String callerInfo = this_.callerInfo;
				synchronized (this_) {
					String cmd = String.format(Locale.US, "AndroidHandler.OnCallReceive('%s', '%s')", escapeJs(callerName), escapeJs(callerInfo));
					BridgeHolder.bridge.evaluate(cmd, true);
					this_.answered = false;
					this_.hideCall(true);
				}
			}
			return;
		}
		CallFragment this_ = this.fragment;
		if (this_.shown) {
			this_.answer(accepted);
		}
	}
}
