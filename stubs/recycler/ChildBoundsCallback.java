// Stand-in: library internals named only by unreached merged-dispatcher cases.
package recycler;

import android.view.View;

public interface ChildBoundsCallback {
    int getChildEnd(View view);

    int getChildStart(View view);

    int getParentStart();

    int getParentEnd();

    View getChildAt(int index);
}
