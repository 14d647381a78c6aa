// Stand-in: library internals named only by unreached merged-dispatcher cases.
package formats;

public final class FormatNames {
    public static String nameOf(int format) {
        return String.valueOf(format);
    }
}
