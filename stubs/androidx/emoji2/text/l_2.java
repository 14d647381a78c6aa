// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import util.SessionUtils;

public class l_2 {
    public final SessionUtils a;
    public final ThreadPoolExecutor b;

    public l_2(SessionUtils callback, ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }
}
