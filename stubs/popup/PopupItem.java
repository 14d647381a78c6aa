// Stand-in: library internals named only by unreached merged-dispatcher cases.
package popup;

import widget.MenuPopup;

public class PopupItem {
    public MenuPopup menu;
}
