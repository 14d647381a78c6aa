// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.animation2;

import android.view.View;

public interface DismissListener {
    void onDismiss(View view);
}
