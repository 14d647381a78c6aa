// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

public class MenuPopup {
    public boolean hidden;

    public void update() {
    }
}
