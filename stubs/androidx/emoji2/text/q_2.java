// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public class q_2 implements j_2 {
    public final Object d = new Object();
    public ThreadPoolExecutor f;

    @Override
    public void a(l_2 callback) {
    }
}
