// Stand-in: library internals named only by unreached merged-dispatcher cases.
package futures;

import java.util.concurrent.Future;

public class FutureUtil {
    public static Object getDone(Future future) {
        return null;
    }
}
