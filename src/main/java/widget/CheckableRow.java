package widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.linklemobile.linkle.R;

import ui.ToggleClickListener;

/**
 * One checkable row of a layout: a check image and its text, found by id under the row's root
 * view. A tap on either flips the row before the row's listener runs. Rows start unchecked. The
 * two-argument form is the marketing row of the agreement screen.
 */
public final class CheckableRow {
	public final ImageView image;
	public final TextView text;
	public boolean checked;

	public CheckableRow(Context context, View root, int imageId, int textId) {
		this.image = (ImageView) root.findViewById(imageId);
		this.text = (TextView) root.findViewById(textId);
		setChecked(false);
	}

	public CheckableRow(Context context, View root) {
		this(context, root, R.id.accept_marketing_info_imageview, R.id.accept_marketing_info_textview);
	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
		if (this.image != null) {
			this.image.setImageResource(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		}
	}

	public final void setOnClickListener(View.OnClickListener listener) {
		if (this.image != null) {
			this.image.setOnClickListener(new ToggleClickListener(this, listener, 0));
		}
		if (this.text != null) {
			this.text.setOnClickListener(new ToggleClickListener(this, listener, 1));
		}
	}
}
