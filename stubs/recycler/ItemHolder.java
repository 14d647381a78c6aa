// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

import android.view.View;

public class ItemHolder {
    public View itemView;

    public void setRecyclable(boolean recyclable) {
    }

    public boolean isRemoved() {
        return false;
    }
}
