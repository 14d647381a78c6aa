// Stand-in: library internals named only by unreached merged-dispatcher cases.
package x6;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class j_2 {
    public final AtomicInteger S = new AtomicInteger();
    public final AtomicBoolean R = new AtomicBoolean();
    public Object A;

    public void R() {
    }
}
