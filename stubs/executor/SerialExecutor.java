// Stand-in: library internals named only by unreached merged-dispatcher cases.
package executor;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public class SerialExecutor {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());

    public final ArrayDeque queue = new ArrayDeque();
    public int state;
    public long runCount;
}
