/*
 * Flips a CheckableRow and then forwards the click to a wrapped listener; every action code takes
 * the same path.
 */
package ui;

import android.view.View;

import widget.CheckableRow;

public final class ToggleClickListener implements View.OnClickListener {
	public final int action;
	public final CheckableRow toggle;
	public final View.OnClickListener listener;

	public ToggleClickListener(CheckableRow toggle, View.OnClickListener listener, int action) {
		this.action = action;
		this.toggle = toggle;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		if (action == 0) {
			CheckableRow row = toggle;
			// Flipping first means the forwarded listener reads the new checked state, e.g. an
			// unchecked row is checked before it runs.
			row.setChecked(!row.checked);
			listener.onClick(view);
			return;
		}
		if (action == 1) {
			CheckableRow row = toggle;
			row.setChecked(!row.checked);
			listener.onClick(view);
			return;
		}
		CheckableRow row = toggle;
		row.setChecked(!row.checked);
		listener.onClick(view);
	}
}
