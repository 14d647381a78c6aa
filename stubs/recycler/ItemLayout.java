// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

import android.view.View;

public class ItemLayout {
    public int layoutHeight;

    public int topPadding() {
        return 0;
    }

    public int bottomPadding() {
        return 0;
    }

    public View childAt(int index) {
        return null;
    }
}
