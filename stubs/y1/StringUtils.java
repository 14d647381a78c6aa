// Stand-in: library internals named only by relocated library code that nothing live runs.
package y1;

public final class StringUtils {
    public static String formatRange(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
