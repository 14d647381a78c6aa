// Stand-in: library internals named only by relocated library code that nothing live runs.
package util;

import java.util.Objects;

public final class ActivityUtils {
    public static boolean objectsEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static int hashCombine(int seed, Object value) {
        return hashMix(seed, value != null ? value.hashCode() : 0);
    }

    public static int hashMix(int seed, int hash) {
        return seed * 37 + hash;
    }
}
