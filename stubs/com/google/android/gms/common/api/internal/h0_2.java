// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.android.gms.common.api.internal;

import java.util.concurrent.Executor;

public class h0_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
