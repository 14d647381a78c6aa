// Stand-in: library internals named only by unreached merged-dispatcher cases.
package popup;

import android.view.View;

import widget.MenuPopup;

public class MenuPopupHelper {
    public MenuPopup menu;
    public View anchorView;

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
