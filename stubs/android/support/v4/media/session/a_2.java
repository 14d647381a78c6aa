// Stand-in: library internals named only by unreached merged-dispatcher cases.
package android.support.v4.media.session;

import futures.PendingFuture;

public class a_2 {
    public static PendingFuture q(Object context, Object block) {
        return new PendingFuture();
    }
}
