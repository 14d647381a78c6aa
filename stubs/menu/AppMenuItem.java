// Stand-in: library internals named only by unreached merged-dispatcher cases.
package menu;

public class AppMenuItem {
}
