// Stand-in: library internals named only by unreached merged-dispatcher cases.
package panel;

import android.view.Window;

import menu.AppMenu;

public class CompatDelegate {
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean isDestroyed;
    public Window window;

    public void onPanelClosed(int featureId, PanelState panel, AppMenu menu) {
    }

    public void closePanel(PanelState panel, boolean allMenusAreClosing) {
    }
}
