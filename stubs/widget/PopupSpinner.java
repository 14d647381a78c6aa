// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

import android.content.Context;
import android.view.View;

import popup.DropdownPopup;

public class PopupSpinner extends View {
    public static class TextHelper {
        public void applyTextLayout(int textDirection, int textAlignment) {
        }
    }

    public TextHelper textHelper = new TextHelper();

    public PopupSpinner(Context context) {
        super(context);
    }

    public DropdownPopup getInternalPopup() {
        return new DropdownPopup();
    }
}
