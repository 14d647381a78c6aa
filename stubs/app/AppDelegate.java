// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app;

import android.view.Window;

import menu.MenuModel;

public class AppDelegate {
    public Window window;

    public void closeMenu(MenuModel menu) {
    }
}
