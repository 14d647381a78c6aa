package app.util;

/**
 * Turns the app's 1-based constant numbers (1 for the first constant, 2 for the second, ...) into
 * 0-based positions, the numbers the switches on them use; e.g. 1 gives 0 and 4 gives 3.
 */
public final class AnchorConverter {
    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static int levelCode(int value) {
        return value - 1;
    }
}
