// Stand-in: library internals named only by unreached merged-dispatcher cases.
package popup;

import android.view.View;

import java.util.ArrayList;

public class DropdownPopup {
    public ArrayList items = new ArrayList();
    public View anchorView;

    public boolean isShowing() {
        return false;
    }

    public void dismiss() {
    }
}
