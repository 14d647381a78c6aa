// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.firebase.perf.util;

public final class Timer {
    public long a;

    public long c(Timer end) {
        return end.a - a;
    }
}
