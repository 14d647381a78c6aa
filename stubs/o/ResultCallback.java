// Stand-in: library internals named only by unreached merged-dispatcher cases.
package o;

import android.view.View;

public interface ResultCallback {
    boolean dismissView(View view);
}
