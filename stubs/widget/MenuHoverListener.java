// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

import android.view.MenuItem;

import menu.AppMenu;
import menu.AppMenuItem;

public interface MenuHoverListener {
    void onItemHoverExit(AppMenu menu, MenuItem item);

    void onItemHoverEnter(AppMenu menu, AppMenuItem item);
}
