// Stand-in: library internals named only by unreached merged-dispatcher cases.
package panel;

import menu.AppMenu;

public class PanelState {
    public AppMenu menu;
    public int featureId;
}
