// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public Object w;
    public Object M;

    public AppBarLayout(Context context) {
        super(context);
    }

    public int getTopInset() {
        return 0;
    }
}
