// Stand-in: library internals named only by relocated library code that nothing live runs.
package cache;

public final class DiskCache {
    public static String concat(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
