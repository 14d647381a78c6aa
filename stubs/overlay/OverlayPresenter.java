// Stand-in: library internals named only by unreached merged-dispatcher cases.
package overlay;

public class OverlayPresenter {
    public void refresh() {
    }
}
