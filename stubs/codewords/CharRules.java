// Stand-in: library internals named only by unreached merged-dispatcher cases.
package codewords;

public final class CharRules {
    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isExtended(char c) {
        return c >= 128 && c <= 255;
    }

    public static int lookAhead(String message, int position, int mode) {
        return 0;
    }
}
