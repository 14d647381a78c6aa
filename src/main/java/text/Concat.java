package text;

/** String concatenation helpers. */
public final class Concat {
    public static String of(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }
}
