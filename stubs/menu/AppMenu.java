// Stand-in: library internals named only by unreached merged-dispatcher cases.
package menu;

import android.view.Menu;

public interface AppMenu extends Menu {
    AppMenu rootMenu();
}
