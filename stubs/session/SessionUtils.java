// Stand-in: library internals named only by unreached merged-dispatcher cases.
package session;

import java.util.List;

public final class SessionUtils {
    public static int checkCapacity(int capacity, String name) {
        if (capacity < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + capacity);
        }
        return capacity;
    }

    public static List toList(Object items) {
        return (List) items;
    }
}
