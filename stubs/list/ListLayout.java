// Stand-in: library internals named only by unreached merged-dispatcher cases.
package list;

import android.view.View;

public class ListLayout {
    public int width;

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
