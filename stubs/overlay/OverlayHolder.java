// Stand-in: library internals named only by unreached merged-dispatcher cases.
package overlay;

public class OverlayHolder {
    public Object overlay;
}
