// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.common.internal;

public class n_2 {
    public void a(String message) {
    }
}
