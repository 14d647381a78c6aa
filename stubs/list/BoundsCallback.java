// Stand-in: library internals named only by unreached merged-dispatcher cases.
package list;

import android.view.View;

public interface BoundsCallback {
    int childStart(View view);

    int childEnd(View view);

    int parentStart();

    int parentEnd();

    View childAt(int index);
}
