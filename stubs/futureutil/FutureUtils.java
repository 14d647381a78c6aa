// Stand-in: library internals named only by unreached merged-dispatcher cases.
package futureutil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FutureUtils {
    public static Object getDone(Future future) throws ExecutionException {
        return null;
    }
}
