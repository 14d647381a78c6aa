// Stand-in: library internals named only by unreached merged-dispatcher cases.
package menu;

public interface PresenterCallback {
    default void onClose(MenuModel menu, boolean allMenusAreClosing) {
    }

    default boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }

    default void onCloseMenu(AppMenu menu, boolean allMenusAreClosing) {
    }

    default boolean onOpenSubMenu(AppMenu menu) {
        return false;
    }
}
