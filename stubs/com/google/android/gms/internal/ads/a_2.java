// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutorService;

public final class a_2 {
    public static void i(ExecutorService executor) {
        executor.shutdown();
    }
}
