// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.material.behavior;

import android.view.View;

import app.animation2.DismissListener;

public class SwipeDismissBehavior {
    public DismissListener b;
    public int e;

    public boolean s(View view) {
        return false;
    }
}
