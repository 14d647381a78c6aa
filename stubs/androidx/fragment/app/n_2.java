// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.fragment.app;

import android.view.ViewGroup;

public class n_2 {
    public ViewGroup a;
}
