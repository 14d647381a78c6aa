package strings;

/** Message helpers. */
public final class StringFormat {
    private StringFormat() {
    }

    /** The prefix followed by the value, e.g. (33, "texture unit ") gives "texture unit 33". */
    public static String format(int value, String prefix) {
        return prefix + value;
    }
}
