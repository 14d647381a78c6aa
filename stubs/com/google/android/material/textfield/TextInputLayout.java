// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    public EndLayout c;

    public static class EndLayout {
        public View w;
    }
}
