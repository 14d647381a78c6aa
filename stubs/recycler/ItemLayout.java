// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

import android.view.View;

public class ItemLayout {
    public int layoutWidth;

    public int leftPadding() {
        return 0;
    }

    public int rightPadding() {
        return 0;
    }

    public View childAt(int index) {
        return null;
    }
}
