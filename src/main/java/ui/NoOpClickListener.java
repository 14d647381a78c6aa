/*
 * Click listener whose onClick does nothing, so the tap is ignored.
 */
package ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
	}
}
