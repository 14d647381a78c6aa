// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appcompat.widget;

import android.view.MenuItem;

public class Toolbar {
    public MenuItems W = new MenuItems();
    public Object b0;

    public static class MenuItems {
        public boolean a(MenuItem item) {
            return false;
        }
    }
}
