// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.common.api.internal;

public class a0_2 {
    public boolean c;
    public Object e;
    public int b;

    public void b(int state) {
    }
}
