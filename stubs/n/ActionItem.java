// Stand-in: library internals named only by unreached merged-dispatcher cases.
package n;

public class ActionItem implements MenuItem {
    public Object item;
    public Menu parentMenu;

    public static class Menu {
        public Menu getRootMenu() {
            return this;
        }

        public void close(boolean allMenusAreClosing) {
        }
    }
}
