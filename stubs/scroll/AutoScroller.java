// Stand-in: library internals named only by unreached merged-dispatcher cases.
package scroll;

import android.widget.ListView;

import widget.PopupListView;

public class AutoScroller {
    public PopupListView targetView;
    public ScrollRamp scroller;
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ListView list;

    public boolean shouldAnimate() {
        return false;
    }
}
