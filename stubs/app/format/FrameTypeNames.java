// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.format;

public final class FrameTypeNames {
    public static String nameOf(int direction) {
        return String.valueOf(direction);
    }
}
