// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appcompat.widget;

import menu.MenuModel;

public class ActionMenuView {
    public Object Q;
    public ModeCallback L;

    public interface ModeCallback {
        void onModeChange(MenuModel menu);
    }
}
