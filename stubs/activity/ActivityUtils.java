// Stand-in: library internals named only by relocated library code that nothing live runs.
package activity;

public final class ActivityUtils {
    public static int hashInt(int seed, int hash) {
        return seed * 37 + hash;
    }

    public static int hashObject(int seed, Object value) {
        return hashInt(seed, value != null ? value.hashCode() : 0);
    }
}
