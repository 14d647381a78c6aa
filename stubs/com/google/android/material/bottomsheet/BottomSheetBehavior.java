// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.material.bottomsheet;

import video.I420Converter;

public class BottomSheetBehavior {
    public I420Converter O;
    public int N;

    public void D(int state) {
    }
}
